package com.calvania.app

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onRoot
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.calvania.app.data.PreferencesManager
import com.calvania.app.stubs.ContactsProviderStandIn
import com.calvania.app.stubs.DriveServerStandIn
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (not a test: surefire's default includes skip this name). Robolectric plays the device: the
 * real CalvaNiaApplication and MainActivity start, with the app's own intent extras from -Dlaunch.extras
 * ("navigate_to=map,appointment_id=…"), then the texts on screen are printed and a PNG is written to
 * -Dlaunch.screenshot. The outside services are the stand-ins of stubs/: the Drive replacement server on 127.0.0.1
 * (the app's driveServerUrl setting points at it) and the contacts provider.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class Launch {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun start() {
        val app = ApplicationProvider.getApplicationContext<android.content.Context>()
        val drive = DriveServerStandIn(File(app.cacheDir, "drive-stand-in"))
        runBlocking { PreferencesManager(app).setDriveServerUrl(drive.rootUrl) }
        ContactsProviderStandIn.install()
        val intent = Intent(app, MainActivity::class.java)
        System.getProperty("launch.extras").orEmpty().split(',').filter { '=' in it }.forEach {
            val (key, value) = it.split('=', limit = 2)
            if (key == MainActivity.EXTRA_ROUTE_DATE) intent.putExtra(key, value.toLong()) else intent.putExtra(key, value)
        }
        ActivityScenario.launch<MainActivity>(intent).use { scenario ->
            compose.waitForIdle()
            println("=== MainActivity ${System.getProperty("launch.extras").orEmpty()} — texts on screen ===")
            printNode(compose.onRoot(useUnmergedTree = true).fetchSemanticsNode(), 0)
            val png = System.getProperty("launch.screenshot") ?: return
            scenario.onActivity { activity ->
                val view = activity.window.decorView
                val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                view.draw(Canvas(bitmap))
                File(png).outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                println("=== screenshot $png ${bitmap.width}x${bitmap.height} ===")
            }
        }
        drive.close()
    }

    private fun printNode(node: SemanticsNode, depth: Int) {
        val bounds = node.boundsInRoot
        if (bounds.right <= 0f || bounds.bottom <= 0f) return
        val texts = node.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text }
            ?: node.config.getOrNull(SemanticsProperties.EditableText)?.text
        val description = node.config.getOrNull(SemanticsProperties.ContentDescription)?.joinToString(" ")
        if (texts != null || description != null) {
            println("  ".repeat(depth) + listOfNotNull(texts, description?.let { "[$it]" }).joinToString(" "))
        }
        node.children.forEach { printNode(it, depth + 1) }
    }
}
