/*
 * Supplies a fixed palette of two-color gradients, each a pair of "#rrggbb" strings built once in
 * the static block when the class loads. It also provides a holder that pairs one color array with
 * a check flag.
 */
package vn.norneto.binh.foreveralone.models;

import java.util.ArrayList;
import java.util.List;

public class MessageColor {
    /**
     * Each entry holds exactly two strings. At index 0 and index 16 both strings are the same.
     * final fixes only the reference, so the list and its arrays can still be changed.
     */
    public static final List<String[]> GRADIENT_COLORS;
    static {
        GRADIENT_COLORS  = new ArrayList<>();
        GRADIENT_COLORS.add(new String[]{"#000000", "#000000"});
        GRADIENT_COLORS.add(new String[]{"#ffafbd", "#ffc3a0"});
        GRADIENT_COLORS.add(new String[]{"#ffd89b", "#19547b"});
        GRADIENT_COLORS.add(new String[]{"#cc2b5e", "#753a88"});
        GRADIENT_COLORS.add(new String[]{"#ee9ca7", "#ffdde1"});
        GRADIENT_COLORS.add(new String[]{"#42275a", "#734b6d"});
        GRADIENT_COLORS.add(new String[]{"#2c3e50", "#bdc3c7"});
        GRADIENT_COLORS.add(new String[]{"#de6262", "#ffb88c"});
        GRADIENT_COLORS.add(new String[]{"#06beb6", "#48b1bf"});
        GRADIENT_COLORS.add(new String[]{"#eb3349", "#f45c43"});
        GRADIENT_COLORS.add(new String[]{"#dd5e89", "#f7bb97"});
        GRADIENT_COLORS.add(new String[]{"#56ab2f", "#a8e063"});
        GRADIENT_COLORS.add(new String[]{"#614385", "#516395"});
        GRADIENT_COLORS.add(new String[]{"#000428", "#004e92"});
        GRADIENT_COLORS.add(new String[]{"#185a9d", "#43cea2"});
        GRADIENT_COLORS.add(new String[]{"#4568dc", "#b06ab3"});
        GRADIENT_COLORS.add(new String[]{"#4ca1af", "#4ca1af"});
        GRADIENT_COLORS.add(new String[]{"#36d1dc", "#5b86e5"});
    }
    /**
     * The constructor keeps the array it receives rather than copying it, so a caller that passes
     * an array and later changes it changes this object too.
     */
    private String[] colors;
    public boolean check;

    public MessageColor(boolean check, String... colors) {
        this.colors = colors;
        this.check = check;
    }

    public MessageColor() {
    }

    public String[] getColors() {
        return colors;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public void setColors(String[] colors) {
        this.colors = colors;
    }


}
