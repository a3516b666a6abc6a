/*
 * Holds a coin amount and a vnd amount as ints; the empty constructor leaves both at 0 until the
 * setters are called.
 */
package vn.norneto.binh.foreveralone.models;

public class Coin {

    private int coin;
    private int vnd;

    public Coin(int newCoin, int newVnd) {
        coin = newCoin;
        vnd = newVnd;
    }

    public Coin() {
    }

    public int getCoin() {
        return coin;
    }

    public int getVnd() {
        return vnd;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public void setVnd(int vnd) {
        this.vnd = vnd;
    }
}
