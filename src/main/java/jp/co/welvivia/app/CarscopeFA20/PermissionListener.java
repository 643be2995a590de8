package jp.co.welvivia.app.CarscopeFA20;

/**
 * Result of a permission check: granted, or denied with a flag choosing "open settings" over
 * "retry".
 */
public interface PermissionListener {
	void onPermissionsGranted();
	void onPermissionsDenied( boolean openSettings );
}
