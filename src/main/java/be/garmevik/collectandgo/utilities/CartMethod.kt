/*
 * Lists the ways a cart change can be made, each paired with a fixed label.
 */
package be.garmevik.collectandgo.utilities

/**
 * cartMethodName is the readable label. The constant names themselves are not shown as labels.
 */
enum class CartMethod (val cartMethodName: String){
    TrashCan("click: trashcan"),
    Button("click: button"),
    PlusMin("click: +/-"),
    CompleteList("click: complete list"),
    Removal("click: undo removal"),
    Typed("input: typed"),
    DropDown("input: dropdown"),
    Voice("input: voice"),
    Promotion("click: promotion button"),
    Swipe("swipe"),
    AutoChange("auto: store change");
}
