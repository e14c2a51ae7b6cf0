package com.bridenor.islamicdua.Data

/**
 * One swatch of the theme colour picker: a colour resource id and whether it is selected.
 */
class ThemeColor {
    var isChecked = false
    var selectedColor = 0
}
