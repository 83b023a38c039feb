package app.ui.dialog

import android.content.Context
import com.google.android.material.dialog.MaterialAlertDialogBuilder

// The builder of the app's small dialogs that show a view of their own (MenuActivity's create-menu question)
class TipDialogBuilder(context: Context) : MaterialAlertDialogBuilder(context)
