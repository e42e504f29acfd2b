package zion.internal

import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.graphics.Color
import com.bravirel.app.MainActivity
import com.bravirel.app.R
import com.bravirel.app.testing.ComposeTree
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Picking the theme behind the licence gate. */
@RunWith(RobolectricTestRunner::class)
class ThemeScreensTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var controller: ActivityController<MainActivity>
    private val activity get() = controller.get()

    @Before
    fun setUp() {
        StandInAccount.reset(app)
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    /** Its screens animate without end: they are taken down so that Compose's UI dispatcher is idle for the next test. */
    @After
    fun tearDown() { controller.pause().stop().destroy(); settle() }

    private fun settle() = ComposeTree.settle()

    private fun texts() = ComposeTree.texts(activity.window.decorView)

    private fun click(text: String) {
        ComposeTree.click(ComposeTree.nodes(activity.window.decorView), text)
        settle()
    }

    @Test
    fun themeChoiceIsStoredAndRedrawsTheScreens() {
        val viewModel = ChatViewModel(app)
        viewModel.screenState.value = LaunchState.SETTINGS
        var background = Color.Unspecified
        activity.setContent {
            // As MainActivity provides it behind the licence gate: the palette of the view model's theme mode.
            val spec = listOf(whitePlatinumTheme, voidCobaltTheme, matrixTheme)[viewModel.themeMode.value.ordinal]
            CompositionLocalProvider(ThemeHelper.LocalThemeSpec provides spec) {
                ZionTheme { background = MaterialTheme.colorScheme.background; ZionApp(viewModel, activity) }
            }
        }
        settle()
        assertEquals(voidCobaltTheme.colors.background, background)

        click(app.getString(R.string.settings_row_theme))
        assertTrue(texts().toString(), "VOID_COBALT " + app.getString(R.string.theme_selected_check) in texts())
        click("WHITE_PLATINUM")

        assertEquals(ThemeMode.LIGHT, viewModel.themeMode.value)
        assertEquals(whitePlatinumTheme.colors.background, background)
        assertEquals("WHITE_PLATINUM", app.getSharedPreferences("zion_theme_prefs", 0).getString("selected_theme", null))
        // The next start draws the stored choice.
        val next = ChatViewModel(app)
        settle()
        assertEquals(ThemeMode.LIGHT, next.themeMode.value)
    }
}
