package colorspace

import ranges.Ranges

/**
 * A callable bound to one owner's bounds and transfers, and mode 0 selects the forward transfer.
 */
class ColorSpaceFunction(
    val owner: ColorSpaceOwner,
    val mode: Int
) : (Double) -> Any {
    override fun invoke(value: Double): Any {
        // Mode 0 clamps the input before the forward transfer; any other mode clamps the inverse transfer's result
        return if (mode == 0) owner.forwardTransfer.transform(Ranges.clamp(value, owner.lowerBound, owner.upperBound))
        else Ranges.clamp(owner.inverseTransfer.transform(value), owner.lowerBound, owner.upperBound)
    }
}
