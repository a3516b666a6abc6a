package vn.norneto.binh.foreveralone.models;

/**
 * A user's push token as MainActivity stores it in tokens_v2/{uid} (field "token").
 */
public class Token {
    /**
     * Named after the stored field "token"; renaming it changes the document.
     */
    private String token;

    public Token() {
    }

    public Token(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
