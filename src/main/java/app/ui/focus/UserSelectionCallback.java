/*
 * Single-method callback that receives the VccUser the user chose.
 */
package app.ui.focus;

import com.renretia.unified.nets.entities.vcc.account.VccUser;

public interface UserSelectionCallback {
    void onUserSelected(VccUser user);
}
