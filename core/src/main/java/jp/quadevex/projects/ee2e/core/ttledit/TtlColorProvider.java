/*
 * Keeps one SWT Color per RGB value so the editors share colors instead of making new ones.
 * dispose frees every cached color and empties the cache, so a later getColor builds a new one.
 */
package jp.quadevex.projects.ee2e.core.ttledit;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;

/** 色の管理 */
public class TtlColorProvider {
	/** コメントの色 */
	public static final RGB COMMENT = new RGB(63, 127, 95);
	/** 文字列の色 */
	public static final RGB STRING = new RGB(42, 0, 255);

	/**
	 * Keyed by RGB, which compares by its red, green and blue values, so equal triples share one
	 * entry.
	 */
	protected Map fColorTable = new HashMap(10);

	/** 色の解放 */
	public void dispose() {
		Iterator e = fColorTable.values().iterator();
		while (e.hasNext())
			((Color) e.next()).dispose();
		fColorTable.clear();
	}

	/** 色の取得 */
	public Color getColor(RGB rgb) {
		// One Color per RGB is kept until dispose.
		Color color = (Color) fColorTable.get(rgb);
		if (color == null) {
			color = new Color(rgb);
			fColorTable.put(rgb, color);
		}
		return color;
	}
}
