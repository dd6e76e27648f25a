/*
 * 替身: android.support.v4.app.FragmentManager (support 库在此不可得)。
 * 包装平台 android.app.FragmentManager, 事务与回退栈都由平台完成。
 */
package android.support.v4.app;

public class FragmentManager {

    final android.app.FragmentManager mManager;

    /**
     * Each manager lookup builds a new wrapper, so two lookups are never ==, unlike the support
     * library.
     */
    FragmentManager(android.app.FragmentManager manager) {
        mManager = manager;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(mManager.beginTransaction());
    }

    public Fragment findFragmentById(int id) {
        return unwrap(mManager.findFragmentById(id));
    }

    public Fragment findFragmentByTag(String tag) {
        return unwrap(mManager.findFragmentByTag(tag));
    }

    public void popBackStack() {
        mManager.popBackStack();
    }

    public int getBackStackEntryCount() {
        return mManager.getBackStackEntryCount();
    }

    private static Fragment unwrap(android.app.Fragment fragment) {
        return fragment instanceof Fragment.HostFragment ? ((Fragment.HostFragment) fragment).mFragment : null;
    }
}
