package exitguard;

import java.security.Permission;

/**
 * Turns System.exit into a SecurityException, so a test of a job that shuts the app down keeps
 * surefire's JVM alive. It stays outside com.norlerio.meiwei91: Robolectric instruments that
 * package, and there its permission checks recurse and hang the JVM.
 */
public class NoExitSecurityManager extends SecurityManager {
	@Override
	public void checkPermission(Permission perm) {
	}

	@Override
	public void checkExit(int status) {
		throw new SecurityException("exit " + status);
	}
}
