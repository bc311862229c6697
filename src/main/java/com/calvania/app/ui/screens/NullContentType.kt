package com.calvania.app.ui.screens

/** Fonction de type de contenu qui renvoie toujours `null`. */
object NullContentType : (Any?) -> Any? {
    /**
     * The value is ignored; every item shares the null content type.
     */
    override fun invoke(value: Any?): Any? = null
}
