/*
 * A ByteString whose bytes stay in a Buffer's segment arrays instead of one copied array. The
 * segments array holds each data array. directory holds the cumulative end offset of each segment
 * in its first half and the start index within that segment's array in its second half. getByte,
 * rangeEquals, equals, hashCode, size and write work on the segments directly. Every other
 * operation first flattens the bytes through toByteArray into a plain ByteString.
 */
package com.lorrotro.mix;

import cn.meetoftuhao.StringHelper;

import java.util.Arrays;

/**
 * @remark An immutable byte string composed of segmented byte arrays.<br/>
 * {@link ByteString}
 */
final class SegmentedByteString extends ByteString {
	final transient byte[][] segments;
	final transient int[] directory;

	SegmentedByteString(Buffer buffer, int byteCount) {
		// No backing array is passed, so inherited operations that need one must go through
		// asByteString.
		super((byte[])null);
		Util.checkOffsetAndCount(buffer.size, 0L, (long)byteCount);
		Segment s2 = buffer.head;
		int segmentCount = 0;
		int byteCount2 = 0;
		// The first pass counts how many segments cover byteCount; an empty segment stops
		// construction with an AssertionError.
		while(byteCount2 < byteCount) {
			if(s2.limit == s2.pos) {
				throw new AssertionError(StringHelper.lookup(""));
			}
			byteCount2 += s2.limit - s2.pos;
			++segmentCount;
			s2 = s2.next;
		}

		segments = new byte[segmentCount][];
		directory = new int[segmentCount * 2];
		Segment s = buffer.head;
		int pos = 0;
		for(int i = 0; pos < byteCount; ++i) {
			segments[i] = s.data;
			pos += s.limit - s.pos;
			// The last segment may hold more than is needed, so its end is clamped. With 8192-byte
			// segments and byteCount 10000, directory becomes {8192, 10000, pos0, pos1}.
			if(pos > byteCount) {
				pos = byteCount;
			}

			directory[i] = pos;
			directory[segments.length + i] = s.pos;
			// Each referenced segment is flagged as shared, since this object still points into
			// its data array.
			s.shared = true;
			s = s.next;
		}

	}

	private int segmentIndex(int pos) {
		// Searching the cumulative ends for pos+1 finds the segment holding pos. With ends {8192,
		// 10000}, pos 8191 matches index 0 directly, while pos 8192 misses and its insertion point
		// ~i gives 1.
		int i = Arrays.binarySearch(this.directory, 0, this.segments.length, pos + 1);
		return i >= 0?i:~i;
	}

	private ByteString asByteString() {
		return new ByteString(this.toByteArray());
	}

	@Override
	public final byte getByte(int pos) {
		// The bounds check is against the total size, which is the last cumulative end.
		Util.checkOffsetAndCount((long)this.directory[this.segments.length - 1], (long)pos, 1L);
		int segment = this.segmentIndex(pos);
		// Converts the overall position into an index in the segment's array: subtract the
		// segment's starting offset, then add its start index.
		int segmentPos = segment == 0?0:this.directory[segment - 1];
		int segmentOffset = this.directory[this.segments.length + segment];
		return this.segments[segment][pos - segmentPos + segmentOffset];
	}

	@Override
	public final ByteString substring(int beginIndex, int endIndex) {
		return this.asByteString().substring(beginIndex, endIndex);
	}

	@Override
	public final String base64() {
		return this.asByteString().base64();
	}

	@Override
	public final String hex() {
		return this.asByteString().hex();
	}

	@Override
	public final String utf8() {
		return this.asByteString().utf8();
	}

	@Override
	public final ByteString toAsciiLowercase() {
		return this.asByteString().toAsciiLowercase();
	}

	@Override
	final void write(Buffer buffer) {
		// Builds new Segment objects over the same arrays and appends them to the buffer's
		// circular list; each third argument is the end index, equal to the start index plus this
		// segment's length.
		int s = 0;
		int segmentCount = this.segments.length;

		int pos = 0;
		for(; s < segmentCount; ++s) {
			int segmentPos = this.directory[segmentCount + s];
			int nextSegmentOffset = this.directory[s];
			Segment segment = new Segment(this.segments[s], segmentPos, segmentPos + nextSegmentOffset - pos);
			if(buffer.head == null) {
				segment.prev = segment;
				segment.next = segment;
				buffer.head = segment;
			} else {
				buffer.head.prev.push(segment);
			}

			pos = nextSegmentOffset;
		}

		buffer.size += (long)pos;
	}

	@Override
	public final boolean rangeEquals(int offset, byte[] other, int otherOffset, int byteCount) {
		// Out-of-range arguments return false instead of throwing.
		if(offset >= 0 && offset <= this.size() - byteCount && otherOffset >= 0 && otherOffset <= other.length - byteCount) {
			for(int s = this.segmentIndex(offset); byteCount > 0; ++s) {
				int segmentOffset = s == 0?0:this.directory[s - 1];
				int segmentPos = this.directory[s];
				// The middle terms cancel, leaving the bytes left in this segment from offset.
				// With ends {8192, 10000} and offset 8000, 192 bytes are compared here and the
				// rest from segment 1.
				int segmentSize = Math.min(byteCount, segmentPos - segmentOffset + segmentOffset - offset);
				int i = offset - segmentOffset + this.directory[this.segments.length + s];
				if(!Util.arrayRangeEquals(this.segments[s], i, other, otherOffset, segmentSize)) {
					return false;
				}

				offset += segmentSize;
				otherOffset += segmentSize;
				byteCount -= segmentSize;
			}

			return true;
		} else {
			return false;
		}
	}

	@Override
	public final String toString() {
		return this.asByteString().toString();
	}

	@Override
	public final int size() {
		return this.directory[this.segments.length - 1];
	}

	@Override
	public final boolean equals(Object o) {
		boolean equals = false;
		if(o == this) {
			equals = true;
		} else if(o instanceof ByteString && ((ByteString)o).size() == this.size()) {
			ByteString other = (ByteString)o;
			int byteCount = this.size();
			if(this.size() - byteCount >= 0) {
				boolean equals2 = true;
				int s = this.segmentIndex(0);
				int otherOffset = 0;

				int segmentSize;
				for(int pos = 0; byteCount > 0; pos += segmentSize) {
					int segmentPos = s == 0?0:this.directory[s - 1];
					int segmentOffset = this.directory[s];
					segmentSize = Math.min(byteCount, segmentOffset - segmentPos + segmentPos - pos);
					int i = pos - segmentPos + this.directory[this.segments.length + s];
					if(!other.rangeEquals(otherOffset, this.segments[s], i, segmentSize)) {
						equals2 = false;
						break;
					}

					otherOffset += segmentSize;
					byteCount -= segmentSize;
					++s;
				}

				equals = equals2;
			} else {
				equals = false;
			}
		}

		return equals;
	}

	@Override
	public final byte[] toByteArray() {
		// Flattens the data: each segment copies from its start index exactly the bytes between
		// the previous cumulative end and its own.
		byte[] result = new byte[this.directory[this.segments.length - 1]];
		int segment = 0;
		int segmentCount = this.segments.length;

		for(int outputPos = 0; segment < segmentCount; ++segment) {
			int nextSegmentOffset = this.directory[segmentCount + segment];
			int segmentOffset = this.directory[segment];
			System.arraycopy(this.segments[segment], nextSegmentOffset, result, outputPos, segmentOffset - outputPos);
			outputPos = segmentOffset;
		}

		return result;
	}

	@Override
	public final int hashCode() {
		// The hash is cached in the inherited field. Zero means not yet computed, so content whose
		// hash is zero is recomputed on each call.
		int result = this.hash;
		if(result == 0) {
			result = 1;
			int segment = 0;
			int segmentCount = this.segments.length;

			int pos;
			for(int p = 0; segment < segmentCount; ) {
				byte[] segmentData = this.segments[segment];
				pos = this.directory[segmentCount + segment];
				int nextSegmentOffset = this.directory[segment];
				int segmentEnd = nextSegmentOffset - p + pos;

				while(pos < segmentEnd) {
					// Same rolling formula as java.util.Arrays.hashCode for byte arrays: start at
					// 1, then multiply by 31 and add each byte in order.
					result = result * 31 + segmentData[pos];
					++pos;
				}

				++segment;
				p = nextSegmentOffset;
			}

			this.hash = result;
		}

		return result;
	}
}
