/*
 * Inflates the score layout and tracks the rating bar in selectedScore, leaving the submit button
 * for the caller to wire.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.RatingBar;

import cn.meetoftuhao.R;

/**
 * 约会评分弹窗: 选中的星级 (1-5) 存于 selectedScore, 提交按钮由调用方处理
 */
public class ScoreDialog extends Dialog {
	public Button submitButton;
	public Integer selectedScore;

	public ScoreDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.yh_date_score_dialog);
		submitButton = (Button) findViewById(R.id.date_score_submit_btn);
		RatingBar ratingBar = (RatingBar) findViewById(R.id.date_score_rb);
		ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar bar, float rating, boolean fromUser) {
				// A rating of 0 clears the score to null, and fractions are truncated, so 3.5
				// becomes 3. The score stays null until the bar first changes.
				selectedScore = rating > 0 ? (int) rating : null;
			}
		});
	}
}
