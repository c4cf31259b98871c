package app.payments.cards

/** Side of its anchor on which a tooltip bubble opens. */
enum class OverlayEdge {
    Top,
    Bottom,
}
