package com.calvania.app

import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.isRoot

fun dumpTree(compose: ComposeTestRule) {
    compose.onAllNodes(isRoot(), useUnmergedTree = true).fetchSemanticsNodes().forEach { p(it, 0) }
}
private fun p(node: SemanticsNode, depth: Int) {
    val texts = node.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text }
        ?: node.config.getOrNull(SemanticsProperties.EditableText)?.text
    val d = node.config.getOrNull(SemanticsProperties.ContentDescription)?.joinToString(" ")
    if (texts != null || d != null) println("DUMP " + "  ".repeat(depth) + listOfNotNull(texts, d?.let { "[$it]" }).joinToString(" "))
    node.children.forEach { p(it, depth + 1) }
}
