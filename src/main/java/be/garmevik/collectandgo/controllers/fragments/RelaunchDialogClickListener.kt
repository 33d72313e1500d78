/*
 * Singleton dialog callback that ignores the dialog it is given and posts a new RelaunchActivity
 * instance on the Bus.
 */
package be.garmevik.collectandgo.controllers.fragments

import android.content.DialogInterface
import be.garmevik.collectandgo.controllers.activities.RelaunchActivity
import com.talvino.framework.busmodule.Bus

object RelaunchDialogClickListener : (DialogInterface) -> Unit {
  override fun invoke(dialog: DialogInterface) {
    Bus.post(RelaunchActivity())
  }
}
