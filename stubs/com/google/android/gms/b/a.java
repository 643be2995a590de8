// Stand-in for Play services' task type (ProGuard-renamed); not the real library. Its one subclass, e, holds the state.
package com.google.android.gms.b;

public abstract class a {
}
