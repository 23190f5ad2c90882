package com.valberia.appext.font;

/**
 * A number after a fixed prefix. setScore shows the new number at once; addScore raises the
 * target and the shown number counts up to it over COUNT_SECONDS.
 */
public class ScoreText extends TexText {

	private static final float COUNT_SECONDS = 0.5f;

	private final String mPrefix;
	private int mScoreTarget = 0;
	private int mScoreShown = 0;
	/**
	 * The shown number while counting, with its fraction.
	 */
	private float mScoreCounted = 0;
	/**
	 * Points per second of the current count.
	 */
	private float mCountSpeed = 0;

	public ScoreText(TexFont pFont) {
		this(pFont, "");
	}

	public ScoreText(TexFont pFont, String pPrefix) {
		super(pFont, pPrefix + "0");
		mPrefix = pPrefix;
	}

	/**
	 * @param pSize the starting scale.
	 */
	public ScoreText(TexFont pFont, String pPrefix, float pSize) {
		this(pFont, pPrefix);
		setScale(pSize);
	}

	public void setScore(int pScore) {
		mScoreTarget = pScore;
		mScoreShown = pScore;
		mScoreCounted = pScore;
		setText(mPrefix + pScore);
	}

	public void addScore(int pScore) {
		mScoreTarget += pScore;
		// The speed is taken from the fractional counted value, so the whole remaining distance is
		// covered in COUNT_SECONDS. Example: counted 40, target 40 + 60 = 100, speed (100 - 40) /
		// 0.5 = 120 per second.
		mCountSpeed = (mScoreTarget - mScoreCounted) / COUNT_SECONDS;
	}

	/**
	 * The target, which the shown number may still be counting towards.
	 */
	public int getScore() {
		return mScoreTarget;
	}

	public int getScoreShown() {
		return mScoreShown;
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);

		if (mScoreShown != mScoreTarget) {
			mScoreCounted += mCountSpeed * pSecondsElapsed;
			// Clamps in whichever direction the count runs, so a long frame never overshoots the
			// target.
			if ((mCountSpeed >= 0 && mScoreCounted >= mScoreTarget)
					|| (mCountSpeed <= 0 && mScoreCounted <= mScoreTarget)) {
				mScoreCounted = mScoreTarget;
			}
			// The cast truncates toward zero, and the text is rebuilt only when the whole number
			// changes.
			if ((int) mScoreCounted != mScoreShown) {
				mScoreShown = (int) mScoreCounted;
				setText(mPrefix + mScoreShown);
			}
		}
	}
}
