/*
 * Holds a fixed set of 29 UI colors as plain long values and gives the set value semantics. The
 * constructor stores each color once in a public final field. equals, hashCode and toString then
 * walk the same fields in the same declaration order and hand the per-color work to ColorUtils
 * (colorEquals, colorHash, colorString). All four members list the fields by hand, so adding,
 * removing or reordering a color means editing all four together; otherwise two instances could
 * compare equal yet hash or print differently.
 */
package app.layout;

import app.color.ColorUtils;


/**
 * The class is final and its fields are final primitives, so an instance cannot change after
 * construction. Its hashCode therefore stays stable while it sits in a hash-based collection.
 */
public final class CustomColors {
    /**
     * Each field is a long holding one color, and none is derived from another. Callers read the
     * fields directly, and the three ColorUtils-based methods below read them too.
     */
    public final long linkColor;
    public final long addPayment;
    public final long addPaymentLowPriority;
    public final long existingPayment;
    public final long warningSurface;
    public final long warningSurfaceText;
    public final long warningSurfaceButton;
    public final long warningSurfaceButtonText;
    public final long amountSelected;
    public final long textFieldBorder;
    public final long textFieldFocusBorder;
    public final long contentText;
    public final long contentTextSelected;
    public final long hintColor;
    public final long radioButtonBorder;
    public final long radioSelectedFill;
    public final long dialogShadow;
    public final long amountContent;
    public final long blueButtonFill;
    public final long blueButtonText;
    public final long whiteButtonBorder;
    public final long whiteButtonText;
    public final long onSuccess;
    public final long paymentBannerOnclickLeftGradient;
    public final long paymentBannerOnclickRightGradient;
    public final long paymentBannerTextColor;
    public final long tooltipTextColor;
    public final long dashLineColor;
    public final long balanceAfterBackground;

    /**
     * All 29 parameters share the type long, so the compiler cannot catch two arguments passed in
     * swapped order, and callers must follow the declaration order exactly. Nothing is validated:
     * any long, including 0 or a negative value, is stored as given.
     */
    public CustomColors(
            long linkColor,
            long addPayment,
            long addPaymentLowPriority,
            long existingPayment,
            long warningSurface,
            long warningSurfaceText,
            long warningSurfaceButton,
            long warningSurfaceButtonText,
            long amountSelected,
            long textFieldBorder,
            long textFieldFocusBorder,
            long contentText,
            long contentTextSelected,
            long hintColor,
            long radioButtonBorder,
            long radioSelectedFill,
            long dialogShadow,
            long amountContent,
            long blueButtonFill,
            long blueButtonText,
            long whiteButtonBorder,
            long whiteButtonText,
            long onSuccess,
            long paymentBannerOnclickLeftGradient,
            long paymentBannerOnclickRightGradient,
            long paymentBannerTextColor,
            long tooltipTextColor,
            long dashLineColor,
            long balanceAfterBackground) {
        // These are plain one-to-one assignments in field order, with no clamping or conversion.
        // What the caller passes is exactly what equals, hashCode and toString later see.
        this.linkColor = linkColor;
        this.addPayment = addPayment;
        this.addPaymentLowPriority = addPaymentLowPriority;
        this.existingPayment = existingPayment;
        this.warningSurface = warningSurface;
        this.warningSurfaceText = warningSurfaceText;
        this.warningSurfaceButton = warningSurfaceButton;
        this.warningSurfaceButtonText = warningSurfaceButtonText;
        this.amountSelected = amountSelected;
        this.textFieldBorder = textFieldBorder;
        this.textFieldFocusBorder = textFieldFocusBorder;
        this.contentText = contentText;
        this.contentTextSelected = contentTextSelected;
        this.hintColor = hintColor;
        this.radioButtonBorder = radioButtonBorder;
        this.radioSelectedFill = radioSelectedFill;
        this.dialogShadow = dialogShadow;
        this.amountContent = amountContent;
        this.blueButtonFill = blueButtonFill;
        this.blueButtonText = blueButtonText;
        this.whiteButtonBorder = whiteButtonBorder;
        this.whiteButtonText = whiteButtonText;
        this.onSuccess = onSuccess;
        this.paymentBannerOnclickLeftGradient = paymentBannerOnclickLeftGradient;
        this.paymentBannerOnclickRightGradient = paymentBannerOnclickRightGradient;
        this.paymentBannerTextColor = paymentBannerTextColor;
        this.tooltipTextColor = tooltipTextColor;
        this.dashLineColor = dashLineColor;
        this.balanceAfterBackground = balanceAfterBackground;
    }

    /**
     * Equality covers all 29 colors, compared pairwise through ColorUtils.colorEquals rather than
     * with ==. What counts as the same color is therefore whatever that helper decides.
     */
    @Override
    public boolean equals(Object other) {
        // The same instance is equal to itself without running the 29 comparisons.
        if (this == other) {
            return true;
        }
        // instanceof is false for null and for any other type, so equals(null) returns false here
        // without throwing. Because the class is final, no subclass can make this comparison
        // asymmetric.
        if (!(other instanceof CustomColors)) {
            return false;
        }
        // Fields are checked in declaration order, and the method returns at the first mismatch.
        // For example, two sets that differ only in dashLineColor pass 27 checks and fail at the
        // 28th.
        CustomColors that = (CustomColors) other;
        if (!ColorUtils.colorEquals(this.linkColor, that.linkColor)) {
            return false;
        }
        if (!ColorUtils.colorEquals(this.addPayment, that.addPayment)) {
            return false;
        }
        if (!ColorUtils.colorEquals(this.addPaymentLowPriority, that.addPaymentLowPriority)) {
            return false;
        }
        if (!ColorUtils.colorEquals(this.existingPayment, that.existingPayment)) {
            return false;
        }
        if (!ColorUtils.colorEquals(this.warningSurface, that.warningSurface)) {
            return false;
        }
        if (!ColorUtils.colorEquals(this.warningSurfaceText, that.warningSurfaceText)) {
            return false;
        }
        if (!ColorUtils.colorEquals(this.warningSurfaceButton, that.warningSurfaceButton)) {
            return false;
        }
        if (!ColorUtils.colorEquals(this.warningSurfaceButtonText, that.warningSurfaceButtonText)) {
            return false;
        }
        if (!ColorUtils.colorEquals(this.amountSelected, that.amountSelected)) {
            return false;
        }
        if (!ColorUtils.colorEquals(this.textFieldBorder, that.textFieldBorder)) {
            return false;
        }
        if (!ColorUtils.colorEquals(this.textFieldFocusBorder, that.textFieldFocusBorder)) {
            return false;
        }
        if (!ColorUtils.colorEquals(this.contentText, that.contentText)) {
            return false;
        }
        if (!ColorUtils.colorEquals(this.contentTextSelected, that.contentTextSelected)) {
            return false;
        }
        if (!ColorUtils.colorEquals(this.hintColor, that.hintColor)) {
            return false;
        }
        if (!ColorUtils.colorEquals(this.radioButtonBorder, that.radioButtonBorder)) {
            return false;
        }
        if (!ColorUtils.colorEquals(this.radioSelectedFill, that.radioSelectedFill)) {
            return false;
        }
        if (!ColorUtils.colorEquals(this.dialogShadow, that.dialogShadow)) {
            return false;
        }
        if (!ColorUtils.colorEquals(this.amountContent, that.amountContent)) {
            return false;
        }
        if (!ColorUtils.colorEquals(this.blueButtonFill, that.blueButtonFill)) {
            return false;
        }
        if (!ColorUtils.colorEquals(this.blueButtonText, that.blueButtonText)) {
            return false;
        }
        if (!ColorUtils.colorEquals(this.whiteButtonBorder, that.whiteButtonBorder)) {
            return false;
        }
        if (!ColorUtils.colorEquals(this.whiteButtonText, that.whiteButtonText)) {
            return false;
        }
        if (!ColorUtils.colorEquals(this.onSuccess, that.onSuccess)) {
            return false;
        }
        if (!ColorUtils.colorEquals(this.paymentBannerOnclickLeftGradient, that.paymentBannerOnclickLeftGradient)) {
            return false;
        }
        if (!ColorUtils.colorEquals(this.paymentBannerOnclickRightGradient, that.paymentBannerOnclickRightGradient)) {
            return false;
        }
        if (!ColorUtils.colorEquals(this.paymentBannerTextColor, that.paymentBannerTextColor)) {
            return false;
        }
        if (!ColorUtils.colorEquals(this.tooltipTextColor, that.tooltipTextColor)) {
            return false;
        }
        if (!ColorUtils.colorEquals(this.dashLineColor, that.dashLineColor)) {
            return false;
        }
        // The last color's result is returned directly rather than through another if, so true
        // comes back only when all 29 pairs matched.
        return ColorUtils.colorEquals(this.balanceAfterBackground, that.balanceAfterBackground);
    }

    /**
     * colorHash of every field is combined in the same order equals uses. Equal instances get
     * equal hashes only as long as colorHash gives one value for any two colors that colorEquals
     * treats as equal.
     */
    @Override
    public int hashCode() {
        // Each step folds the next color into the running 31-based hash.
        int result = ColorUtils.colorHash(this.linkColor) * 31;
        // linkColor's hash enters already multiplied by 31, so after this line it carries a factor
        // of 31*31. For example, with colorHash values 1 for linkColor and 2 for addPayment,
        // result is 1*31*31 + 2 = 963 here. Int overflow wraps silently, which does not matter
        // because only consistency between equal instances counts.
        result = result * 31 + ColorUtils.colorHash(this.addPayment);
        result = result * 31 + ColorUtils.colorHash(this.addPaymentLowPriority);
        result = result * 31 + ColorUtils.colorHash(this.existingPayment);
        result = result * 31 + ColorUtils.colorHash(this.warningSurface);
        result = result * 31 + ColorUtils.colorHash(this.warningSurfaceText);
        result = result * 31 + ColorUtils.colorHash(this.warningSurfaceButton);
        result = result * 31 + ColorUtils.colorHash(this.warningSurfaceButtonText);
        result = result * 31 + ColorUtils.colorHash(this.amountSelected);
        result = result * 31 + ColorUtils.colorHash(this.textFieldBorder);
        result = result * 31 + ColorUtils.colorHash(this.textFieldFocusBorder);
        result = result * 31 + ColorUtils.colorHash(this.contentText);
        result = result * 31 + ColorUtils.colorHash(this.contentTextSelected);
        result = result * 31 + ColorUtils.colorHash(this.hintColor);
        result = result * 31 + ColorUtils.colorHash(this.radioButtonBorder);
        result = result * 31 + ColorUtils.colorHash(this.radioSelectedFill);
        result = result * 31 + ColorUtils.colorHash(this.dialogShadow);
        result = result * 31 + ColorUtils.colorHash(this.amountContent);
        result = result * 31 + ColorUtils.colorHash(this.blueButtonFill);
        result = result * 31 + ColorUtils.colorHash(this.blueButtonText);
        result = result * 31 + ColorUtils.colorHash(this.whiteButtonBorder);
        result = result * 31 + ColorUtils.colorHash(this.whiteButtonText);
        result = result * 31 + ColorUtils.colorHash(this.onSuccess);
        result = result * 31 + ColorUtils.colorHash(this.paymentBannerOnclickLeftGradient);
        result = result * 31 + ColorUtils.colorHash(this.paymentBannerOnclickRightGradient);
        result = result * 31 + ColorUtils.colorHash(this.paymentBannerTextColor);
        result = result * 31 + ColorUtils.colorHash(this.tooltipTextColor);
        result = result * 31 + ColorUtils.colorHash(this.dashLineColor);
        // The last color is added with no further multiplication, so it contributes its colorHash
        // unscaled. Across the 28 multiplications in the chain, linkColor ends up weighted by 31
        // to the power 28 and addPayment by 31 to the power 26.
        return ColorUtils.colorHash(this.balanceAfterBackground) + result;
    }

    /**
     * Builds a debug string that names every color. Each value is first turned into text by
     * ColorUtils.colorString, so that helper sets how a color is printed.
     */
    @Override
    public String toString() {
        // Each color is converted to a local String first, and the locals are joined once below.
        // The locals shadow the fields of the same name, so inside this method an unqualified name
        // means the string, not the long.
        String linkColor = ColorUtils.colorString(this.linkColor);
        String addPayment = ColorUtils.colorString(this.addPayment);
        String addPaymentLowPriority = ColorUtils.colorString(this.addPaymentLowPriority);
        String existingPayment = ColorUtils.colorString(this.existingPayment);
        String warningSurface = ColorUtils.colorString(this.warningSurface);
        String warningSurfaceText = ColorUtils.colorString(this.warningSurfaceText);
        String warningSurfaceButton = ColorUtils.colorString(this.warningSurfaceButton);
        String warningSurfaceButtonText = ColorUtils.colorString(this.warningSurfaceButtonText);
        String amountSelected = ColorUtils.colorString(this.amountSelected);
        String textFieldBorder = ColorUtils.colorString(this.textFieldBorder);
        String textFieldFocusBorder = ColorUtils.colorString(this.textFieldFocusBorder);
        String contentText = ColorUtils.colorString(this.contentText);
        String contentTextSelected = ColorUtils.colorString(this.contentTextSelected);
        String hintColor = ColorUtils.colorString(this.hintColor);
        String radioButtonBorder = ColorUtils.colorString(this.radioButtonBorder);
        String radioSelectedFill = ColorUtils.colorString(this.radioSelectedFill);
        String dialogShadow = ColorUtils.colorString(this.dialogShadow);
        String amountContent = ColorUtils.colorString(this.amountContent);
        String blueButtonFill = ColorUtils.colorString(this.blueButtonFill);
        String blueButtonText = ColorUtils.colorString(this.blueButtonText);
        String whiteButtonBorder = ColorUtils.colorString(this.whiteButtonBorder);
        String whiteButtonText = ColorUtils.colorString(this.whiteButtonText);
        String onSuccess = ColorUtils.colorString(this.onSuccess);
        String paymentBannerOnclickLeftGradient = ColorUtils.colorString(this.paymentBannerOnclickLeftGradient);
        String paymentBannerOnclickRightGradient = ColorUtils.colorString(this.paymentBannerOnclickRightGradient);
        String paymentBannerTextColor = ColorUtils.colorString(this.paymentBannerTextColor);
        String tooltipTextColor = ColorUtils.colorString(this.tooltipTextColor);
        String dashLineColor = ColorUtils.colorString(this.dashLineColor);
        String balanceAfterBackground = ColorUtils.colorString(this.balanceAfterBackground);
        // The output has the shape "CustomColors(linkColor=..., addPayment=..., ...,
        // balanceAfterBackground=...)". Names appear in declaration order, separated by ", ".
        return "CustomColors(linkColor=" + linkColor + ", addPayment=" + addPayment + ", addPaymentLowPriority="
                + addPaymentLowPriority + ", existingPayment=" + existingPayment + ", warningSurface="
                + warningSurface + ", warningSurfaceText=" + warningSurfaceText + ", warningSurfaceButton="
                + warningSurfaceButton + ", warningSurfaceButtonText=" + warningSurfaceButtonText + ", amountSelected="
                + amountSelected + ", textFieldBorder=" + textFieldBorder + ", textFieldFocusBorder="
                + textFieldFocusBorder + ", contentText=" + contentText + ", contentTextSelected="
                + contentTextSelected + ", hintColor=" + hintColor + ", radioButtonBorder=" + radioButtonBorder
                + ", radioSelectedFill=" + radioSelectedFill + ", dialogShadow=" + dialogShadow + ", amountContent="
                + amountContent + ", blueButtonFill=" + blueButtonFill + ", blueButtonText=" + blueButtonText
                + ", whiteButtonBorder=" + whiteButtonBorder + ", whiteButtonText=" + whiteButtonText + ", onSuccess="
                + onSuccess + ", paymentBannerOnclickLeftGradient=" + paymentBannerOnclickLeftGradient
                + ", paymentBannerOnclickRightGradient=" + paymentBannerOnclickRightGradient
                + ", paymentBannerTextColor=" + paymentBannerTextColor + ", tooltipTextColor=" + tooltipTextColor
                + ", dashLineColor=" + dashLineColor + ", balanceAfterBackground=" + balanceAfterBackground + ")";
    }
}
