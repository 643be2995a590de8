/*
 * Holds a button's touch rectangle, which CarscopeView rebuilds on each draw and hit-tests on
 * touch-down.
 */
package jp.co.welvivia.app.CarscopeFA20.common;

/**
 * ボタンの範囲。
 */
final class ButtonBounds {
	final CarscopeView view;
	private float left;
	private float right;
	private float top;
	private float bottom;

	public ButtonBounds(CarscopeView view, float left,
			float right, float bottom) {
		this.view = view;
		this.left = left;
		this.right = right;
		// The constructor has no top argument, so every rectangle starts at y = 0, the view's top
		// edge.
		this.top = 0;
		this.bottom = bottom;
	}

	/**
	 * 左座標を返す。
	 */
	public final float getLeft() {
		return left;
	}

	/**
	 * 右座標を返す。
	 */
	public final float getRight() {
		return right;
	}

	/**
	 * 上座標を返す。
	 */
	public final float getTop() {
		return top;
	}

	/**
	 * 下座標を返す。
	 */
	public final float getBottom() {
		return bottom;
	}
}
