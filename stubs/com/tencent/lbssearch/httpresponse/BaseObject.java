// Stand-in for the Tencent map search SDK: the base of a search answer.
package com.tencent.lbssearch.httpresponse;

public class BaseObject {
}
