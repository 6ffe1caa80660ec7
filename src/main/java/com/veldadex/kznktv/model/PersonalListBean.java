/*
 * Immutable after construction: the four ints are set once and exposed through getters only.
 */
package com.veldadex.kznktv.model;

/** One entry of the personal centre menu: Chinese and Uyghur label ids, icon id and the entry's tip code. */
public class PersonalListBean {
    private int cnText;
    private int urText;
    private int image;
    private int tip;

    /**
     * The argument order is Chinese label, Uyghur label, image, tip; swapping the first two swaps
     * what getCNtext and getURtext return.
     */
    public PersonalListBean(int cnText, int urText, int image, int tip) {
        this.cnText = cnText;
        this.urText = urText;
        this.image = image;
        this.tip = tip;
    }

    public int getCNtext() { return cnText; }

    public int getURtext() { return urText; }

    public int getImage() { return image; }

    public int getTip() { return tip; }
}
