package app.entrypoint;

import com.calvano.digital.library.mobile.android.new_package_structure.shared.util.room.BorrowBoxDatabase;

/**
 * Entry point to the per-user component. Callers cast the component they get to
 * WebtacleComponent, or read the user's database through it.
 */
public interface ComponentHolder {
    BorrowBoxDatabase getDatabase();
}
