package com.calvania.app

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.calvania.app.data.PreferencesManager
import com.calvania.app.data.repository.AppointmentRepository
import com.calvania.app.data.repository.ClientRepository
import com.calvania.app.data.repository.InteractionRepository
import com.calvania.app.data.repository.TaskRepository
import com.calvania.app.di.AppModule
import java.util.Calendar
import kotlinx.coroutines.runBlocking
import org.junit.rules.ExternalResource

/** The app's repositories over the database file the app opens; [seed] fills it before the app starts. */
class Repositories(val context: Context) {
    val db = AppModule.provideAppDatabase(context)
    val clients = ClientRepository(AppModule.provideClientDao(db))
    val appointments = AppointmentRepository(AppModule.provideAppointmentDao(db))
    val tasks = TaskRepository(AppModule.provideTaskDao(db))
    val interactions = InteractionRepository(AppModule.provideInteractionDao(db))
    fun close() = db.close()
}

fun <T> seed(block: suspend Repositories.() -> T): T {
    val repositories = Repositories(ApplicationProvider.getApplicationContext())
    try {
        return runBlocking { repositories.block() }
    } finally {
        repositories.close()
    }
}

/** Starts MainActivity as the launcher does, with the app's own intent extras. */
fun launchApp(vararg extras: Pair<String, Any>): ActivityScenario<MainActivity> {
    val intent = Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java)
    extras.forEach { (key, value) ->
        when (value) {
            is Long -> intent.putExtra(key, value)
            else -> intent.putExtra(key, value.toString())
        }
    }
    return ActivityScenario.launch(intent)
}

fun ActivityScenario<MainActivity>.preferences(): PreferencesManager {
    lateinit var preferences: PreferencesManager
    onActivity { preferences = it.preferencesManager }
    return preferences
}

/** The colour of the window's pixel at these fractions of its width and height. */
fun ActivityScenario<MainActivity>.pixel(x: Float, y: Float): Int {
    var color = 0
    onActivity {
        val view = it.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        color = bitmap.getPixel((view.width * x).toInt(), (view.height * y).toInt())
    }
    return color
}

/** Local time in the month [monthOffset] months from now. */
fun at(monthOffset: Int, day: Int, hour: Int = 10, minute: Int = 0): Long = Calendar.getInstance().apply {
    set(Calendar.DAY_OF_MONTH, 1)
    add(Calendar.MONTH, monthOffset)
    set(Calendar.DAY_OF_MONTH, day)
    set(Calendar.HOUR_OF_DAY, hour)
    set(Calendar.MINUTE, minute)
    set(Calendar.SECOND, 0)
    set(Calendar.MILLISECOND, 0)
}.timeInMillis

/** Waits for this text: what the screens load comes from the database's threads. */
fun ComposeTestRule.waitForText(text: String) =
    waitUntil(10_000) { onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

/** Waits until a node matches (or, with present = false, none does). */
fun ComposeTestRule.waitFor(matcher: SemanticsMatcher, present: Boolean = true) =
    waitUntil(20_000) { onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() == present }

/** Waits for the node, scrolls to it where it lies in a scrolling container, and taps it. */
fun ComposeTestRule.click(matcher: SemanticsMatcher) {
    waitFor(matcher)
    onNode(matcher).apply { runCatching { performScrollTo() } }.performClick()
}

fun ComposeTestRule.click(text: String) = click(hasText(text))

/** Taps the entry with this text in the dialog that is shown. */
fun ComposeTestRule.choose(text: String) = click(hasText(text) and hasAnyAncestor(isDialog()))

/** Opens the drawer from the top bar and taps the entry with this label. */
fun ComposeTestRule.openFromDrawer(label: String) {
    onNodeWithContentDescription(ApplicationProvider.getApplicationContext<Context>().getString(R.string.open_menu))
        .performClick()
    waitForIdle()
    onNode(hasText(label) and hasClickAction()).performClick()
    waitForIdle()
}

/**
 * The preferences' DataStore is one per process, kept by its delegate. Robolectric runs every test in one process, each
 * with new files, so a test would see the settings an earlier one left. This rule gives each test the store that a new
 * start of the app gets.
 */
class FreshPreferences : ExternalResource() {
    override fun before() {
        val delegate = Class.forName("com.calvania.app.data.PreferencesManagerKt").getDeclaredField("dataStore\$delegate")
            .apply { isAccessible = true }.get(null)
        delegate.javaClass.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(delegate, null)
    }
}
