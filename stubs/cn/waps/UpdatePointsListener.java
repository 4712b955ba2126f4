package cn.waps;

/**
 * Stand-in for the points service's callback: it hears the balance after each query or spend.
 */
public interface UpdatePointsListener {

	void getUpdatePoints(String currencyName, int balance);

	void getUpdatePointsFailed(String error);
}
