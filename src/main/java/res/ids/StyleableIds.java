/*
 * Holds small index constants and seven attribute-id arrays. All are assigned in a static
 * initializer rather than at declaration, so callers read them at run time instead of having them
 * inlined.
 */
package res.ids;

public final class StyleableIds {
    public static final int firstIndex;
    public static final int secondIndex;
    public static final int thirdIndex;
    public static final int zeroValue;
    public static final int oneValue;

    /**
     * The arrays range from two to twelve entries, and some share values: attrsSetD and attrsSetH
     * both hold 16842755 and 16842961, and attrsSetA and attrsSetL both start with 16843173.
     */
    public static final int[] attrsSetA;
    public static final int[] attrsSetB;
    public static final int[] attrsSetC;
    public static final int[] attrsSetD;
    public static final int[] attrsSetH;
    public static final int[] attrsSetK;
    public static final int[] attrsSetL;

    static {
        firstIndex = 0;
        secondIndex = 1;
        thirdIndex = 2;
        zeroValue = 0;
        oneValue = 1;
        attrsSetA = new int[] { 16843173, 16843551, 16844359, 2130968623, 2130969241 };
        attrsSetB = new int[] { 2130969128, 2130969129, 2130969130, 2130969131, 2130969132, 2130969133, 2130969134 };
        attrsSetC = new int[] { 16844082, 16844083, 16844095, 16844143, 16844144, 2130969126, 2130969135,
                2130969136, 2130969137, 2130969876 };
        attrsSetD = new int[] { 16842755, 16842960, 16842961 };
        attrsSetH = new int[] { 16842755, 16842961 };
        attrsSetK = new int[] { 16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265,
                16843275, 16844048, 16844049, 16844050, 16844051 };
        attrsSetL = new int[] { 16843173, 16844052 };
    }
}
