package com.calvania.app.ui.screens

/** Fonction de clé qui renvoie toujours `null`. */
object NullItemKey : (Any?) -> Any? {
    /**
     * The value is ignored; a null key makes the lazy list key items by position.
     */
    override fun invoke(value: Any?): Any? = null
}
