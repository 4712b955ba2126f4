package cn.waps;

import android.content.Context;

/**
 * Stand-in for the points service (an offer wall) that the points shop pays through. Nobody is
 * paid here: the balance starts at 0, no offer wall can be shown, and points come only from
 * awardPoints, which only a test calls.
 */
public class AppConnect {

	private static AppConnect instance;

	private int points = 0;

	public static synchronized AppConnect getInstance(Context context) {
		if (instance == null) {
			instance = new AppConnect();
		}
		return instance;
	}

	public void getPoints(UpdatePointsListener listener) {
		listener.getUpdatePoints("points", points);
	}

	/**
	 * Takes the points only when the balance covers them; otherwise reports failure and keeps it.
	 */
	public void spendPoints(int amount, UpdatePointsListener listener) {
		if (amount > points) {
			listener.getUpdatePointsFailed("not enough points");
			return;
		}
		points -= amount;
		listener.getUpdatePoints("points", points);
	}

	public void awardPoints(int amount, UpdatePointsListener listener) {
		points += amount;
		listener.getUpdatePoints("points", points);
	}

	/**
	 * There is no offer wall to open.
	 */
	public void showOffers(Context context) {
	}
}
