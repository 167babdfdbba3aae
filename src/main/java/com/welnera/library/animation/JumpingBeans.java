/*
 * Makes a trailing "..." on a TextView bob up and down one dot after another. The Builder appends
 * the dots if asked, puts a span on each dot of a trailing "..." and starts an endlessly repeating
 * 1.3-second animator. Every frame writes a lift into each span and redraws the view. stopJumping
 * cancels the animator and sets the text back as a plain string, which removes the spans.
 */
package com.welnera.library.animation;

import android.animation.ValueAnimator;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.SuperscriptSpan;
import android.widget.TextView;

/**
 * 文字后面跳动的三个点（"..."），用于加载提示
 */
public class JumpingBeans {

	private static final String DOTS = "...";
	private static final long LOOP_DURATION = 1300;

	private final TextView textView;
	private final ValueAnimator animator;

	private JumpingBeans(TextView textView, final JumpingSpan[] spans) {
		this.textView = textView;
		animator = ValueAnimator.ofFloat(0f, 1f);
		animator.setDuration(LOOP_DURATION);
		animator.setRepeatCount(ValueAnimator.INFINITE);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float fraction = (Float) animation.getAnimatedValue();
				for (int i = 0; i < spans.length; i++) {
					// 每个点错开一段时间，在前半段跳起落下
					float phase = fraction * 2f - i * 0.25f;
					spans[i].shift = phase > 0f && phase < 1f ? (float) Math.sin(phase * Math.PI) : 0f;
				}
				// Spans change no text, so the view must be invalidated to draw the new lift.
				JumpingBeans.this.textView.invalidate();
			}
		});
		animator.start();
	}

	public static Builder with(TextView textView) {
		return new Builder(textView);
	}

	/**
	 * 停止跳动，文字（含"..."）保留
	 */
	public void stopJumping() {
		animator.cancel();
		CharSequence text = textView.getText();
		if (text instanceof Spanned) {
			textView.setText(text.toString());
		}
	}

	public static class Builder {
		private final TextView textView;
		private boolean appendDots;

		Builder(TextView textView) {
			this.textView = textView;
		}

		public Builder appendJumpingDots() {
			appendDots = true;
			return this;
		}

		/**
		 * 再次build同一段文字时不会重复添加"..."
		 */
		public JumpingBeans build() {
			String text = textView.getText() == null ? "" : textView.getText().toString();
			if (appendDots && !text.endsWith(DOTS)) {
				text += DOTS;
			}
			SpannableStringBuilder builder = new SpannableStringBuilder(text);
			// Text without a trailing "..." gets no spans, and the animator then has nothing to
			// move.
			int start = text.endsWith(DOTS) ? text.length() - DOTS.length() : text.length();
			JumpingSpan[] spans = new JumpingSpan[text.length() - start];
			for (int i = 0; i < spans.length; i++) {
				spans[i] = new JumpingSpan();
				builder.setSpan(spans[i], start + i, start + i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			textView.setText(builder);
			return new JumpingBeans(textView, spans);
		}
	}

	private static class JumpingSpan extends SuperscriptSpan {
		float shift;

		/**
		 * Overriding both methods replaces SuperscriptSpan's own raise; lowering baselineShift
		 * lifts the glyph, by up to a third of the text size at the sine's peak.
		 */
		@Override
		public void updateDrawState(TextPaint tp) {
			tp.baselineShift -= (int) (shift * tp.getTextSize() / 3f);
		}

		@Override
		public void updateMeasureState(TextPaint tp) {
			updateDrawState(tp);
		}
	}
}
