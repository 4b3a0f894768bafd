/*
 * Parses a keyboard XML resource into rows and keys with pixel positions. The constructor walks
 * the pull parser in order: a Keyboard tag sets the default key size and gaps, each Row takes its
 * defaults from those, and each Key takes its defaults from its Row. The x and y positions advance
 * on end tags, so each key is placed after the previous one and each row below the previous row.
 * Rows whose keyboardMode is neither 0 nor this layout's mode are skipped. Keys whose first code
 * is -1 or -6 are also collected in specialKeys, and up to two -1 keys go into the sticky slots.
 */
package app.keyboard.gesture;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.util.Xml;

import com.ixlavik.intelligenceportal.R;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class KeyboardLayout {

	/**
	 * Multiplier on key width used by loadKeyboard to compute keyArea.
	 */
	public static float keyAspectRatio = 1.8f;

	public int displayWidth;
	public int displayHeight;
	public int keyWidth;
	public int keyHeight;
	public int horizontalGap;
	public int verticalGap;
	/**
	 * Square of keyWidth times keyAspectRatio, truncated to int first; keyWidth 108 gives 194, so
	 * keyArea is 37636.
	 */
	public int keyArea;
	public List<Key> allKeys;
	public int keyIndex;
	public List<Key> specialKeys;
	public int rowIndex;
	public ArrayList<Row> rows;
	public int keyboardMode = 0;
	public int totalHeight;
	public int totalWidth;

	/**
	 * Up to two keys with code -1, with their positions in allKeys; -1 in stickyKeyIndices marks
	 * an empty slot.
	 */
	public Key[] stickyKeys = new Key[2];
	public int[] stickyKeyIndices = new int[] { -1, -1 };
	public int[][] keyCodeMatrix;

	public KeyboardLayout(Context context, int xmlLayoutResId) {
		this.rows = new ArrayList();
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		this.displayWidth = metrics.widthPixels;
		this.displayHeight = metrics.heightPixels;

		this.horizontalGap = 0;
		this.verticalGap = 0;
		// Defaults used until a Keyboard tag is read: a tenth of the display width for both width
		// and height, so 1080 px gives 108.
		int defaultWidth = this.displayWidth / 10;

		keyWidth = defaultWidth;
		keyHeight = defaultWidth;
		this.allKeys = new ArrayList();
		this.specialKeys = new ArrayList();

		// Row mode 0 matches every layout; any other row mode must equal this value for the row to
		// be kept.
		this.keyboardMode = 0;
		XmlResourceParser parser = context.getResources().getXml(
				xmlLayoutResId);

		Resources res = context.getResources();
		Row currentRow = null;
		Key lastKey = null;
		int x = 0;
		int y = 0;
		boolean rowStarted = false, keyAdded = false;

		try {

			for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG) {
					String tag = parser.getName();
					if ("Row".equals(tag)) {
						// Row reads the keyboard's current defaults, so a Keyboard tag only
						// affects rows that come after it. The row is added to rows even if it is
						// then skipped, and a skipped row stays there with no keys.
						currentRow = new Row(res, this, parser);
						rows.add(currentRow);
						x = 0;
						rowStarted = true;

						boolean skipRow = false;
						if (currentRow.keyboardMode != 0
								&& currentRow.keyboardMode != keyboardMode) {
							skipRow = true;
						}

						// rows of another keyboard mode are skipped up to their end tag
						if (skipRow) {
							// Reads past all events up to this Row's end tag, so its keys are
							// never built and y does not advance for it.
							while ((event = parser.next()) != XmlPullParser.END_DOCUMENT) {
								if (event == XmlPullParser.END_TAG
										&& parser.getName().equals("Row")) {
									break;
								}
							}
							rowStarted = false;
						}
					} else if ("Key".equals(tag)) {
						keyAdded = true;
						// The key is placed at the current x and y. A Key outside any Row gets a
						// null row and throws; the outer catch prints the error and parsing stops
						// there.
						lastKey = new Key(res, currentRow, x, y, parser);
						allKeys.add(lastKey);
						if (lastKey.codes[0] == -1) {
							// Takes the first free sticky slot; a third -1 key is only added to
							// specialKeys.
							for (int i = 0; i < stickyKeys.length; i++) {
								if (stickyKeys[i] == null) {
									stickyKeys[i] = lastKey;
									stickyKeyIndices[i] = allKeys.size() - 1;
									break;
								}
							}
							specialKeys.add(lastKey);
						} else if (lastKey.codes[0] == -6) {
							specialKeys.add(lastKey);
						}

						currentRow.keys.add(lastKey);
					} else if ("Keyboard".equals(tag)) {
						loadKeyboard(res, parser);
					}
				} else if (event == XmlPullParser.END_TAG) {
					// The first end tag after a Key start closes that key, so x moves on by its
					// gap plus width and totalWidth tracks the widest row. Otherwise the Row's end
					// tag moves y down by the row gap and height. Example: keys of width 108 with
					// gap 0 start at x 0, 108, 216.
					if (keyAdded) {
						x += lastKey.gap + lastKey.width;
						if (x > this.totalWidth) {
							this.totalWidth = x;
						}
						keyAdded = false;
					} else if (rowStarted) {
						y += currentRow.defaultGapTop;
						y += currentRow.defaultHeight;
						rowStarted = false;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Removes one vertical gap from the total. Example: 4 rows of height 50 with gap 10 leave
		// y at 240, so totalHeight is 230.
		this.totalHeight = y - this.verticalGap;
	}

	/**
	 * Reads the Keyboard tag's attributes. A missing keyHeight falls back to 50 px, not to the
	 * display-based default the constructor used.
	 */
	public final void loadKeyboard(Resources res, XmlResourceParser xml) {
		TypedArray a = res.obtainAttributes(Xml.asAttributeSet(xml),
				R.styleable.IdcKeyboard);
		this.keyWidth = readDimension(a,
				R.styleable.IdcKeyboard_keyWidth, this.displayWidth,
				this.displayWidth / 10);
		this.keyHeight = readDimension(a,
				R.styleable.IdcKeyboard_keyHeight, this.displayHeight, 50);
		this.horizontalGap = readDimension(a,
				R.styleable.IdcKeyboard_horizontalGap, this.displayWidth, 0);
		this.verticalGap = readDimension(a,
				R.styleable.IdcKeyboard_verticalGap,
				this.displayHeight, 0);
		this.keyArea = ((int) (keyWidth * keyAspectRatio));
		this.keyArea *= this.keyArea;
		a.recycle();
	}

	/**
	 * Returns defaultValue when the attribute is absent or is neither a dimension nor a fraction.
	 * A dimension becomes a truncated pixel offset. A fraction is taken of factorWidth and
	 * rounded, and both fraction forms use the same base; for example 10% of 1080 gives 108.
	 */
	public static int readDimension(TypedArray array, int index, int factorWidth,
			int defaultValue) {
		TypedValue value = array.peekValue(index);
		if (value == null)
			return defaultValue;
		if (value.type == TypedValue.TYPE_DIMENSION)
			return array.getDimensionPixelOffset(index, defaultValue);
		if (value.type == TypedValue.TYPE_FRACTION)
			return Math.round(array.getFraction(index, factorWidth, factorWidth, defaultValue));
		return defaultValue;
	}

	public static class Key {
		public static final int[] STATES_CHECKABLE_CHECKED = {
				android.R.attr.state_checkable, android.R.attr.state_checked };
		public static final int[] STATES_CHECKABLE = { android.R.attr.state_checkable };
		public static final int[] STATES_EMPTY = new int[0];
		public static final int[] STATES_PRESSED_CHECKABLE = {
				android.R.attr.state_pressed, android.R.attr.state_checkable };
		public static final int[] STATES_PRESSED_CHECKABLE_CHECKED = {
				android.R.attr.state_pressed, android.R.attr.state_checkable,
				android.R.attr.state_checked };
		public static final int[] STATES_PRESSED = { android.R.attr.state_pressed };
		public int[] codes;
		public CharSequence label;
		public Drawable icon;
		public Drawable iconPressed;
		public int labelResId;
		public boolean sticky;
		public boolean repeatable;
		public boolean enabled;
		public int flags;
		public KeyboardLayout keyboard;
		public Drawable iconDisabled;
		public CharSequence hint;
		public int labelColor;
		public int height;
		public int keyHeight;
		public int x;
		public int y;
		public int width;
		public int gap;
		public boolean modifier;

		/**
		 * Starts from the row's size and gap, lets the key's own attributes override them, and
		 * then moves the key's x right by its gap.
		 */
		public Key(Resources res, Row row, int x, int y, XmlResourceParser parser) {
			this.keyboard = row.keyboard;
			this.height = row.defaultHeight;
			this.width = row.defaultWidth;
			this.gap = row.defaultGapLeft;
			this.flags = row.mode;
			this.x = x;
			this.y = y;
			TypedArray a = res.obtainAttributes(Xml.asAttributeSet(parser),
					R.styleable.IdcKeyboard);

			this.width = readDimension(a,
					R.styleable.IdcKeyboard_keyWidth, this.keyboard
							.displayWidth, row.defaultWidth);
			this.height = readDimension(a,
					R.styleable.IdcKeyboard_keyHeight, this.keyboard
							.displayHeight, row.defaultHeight);
			this.gap = readDimension(a,
					R.styleable.IdcKeyboard_horizontalGap, this.keyboard
							.displayWidth, row.defaultGapLeft);

			a.recycle();
			a = res.obtainAttributes(Xml.asAttributeSet(parser),
					R.styleable.IdcKeyboard_Key);
			this.x += this.gap;

			TypedValue codesValue = new TypedValue();
			a.getValue(
					R.styleable.IdcKeyboard_Key_keyCode,
					codesValue);

			// An integer keyCode gives a single code; a string is read as a comma-separated list.
			if ((codesValue.type == TypedValue.TYPE_INT_DEC) || (codesValue.type == TypedValue.TYPE_INT_HEX)) {
				this.codes = new int[] { codesValue.data };
			} else if (codesValue.type == TypedValue.TYPE_STRING) {
				// comma separated list of codes
				String codesString = codesValue.string.toString();
				int[] codesArray;

				if (codesString.length() > 0) {
					// Counts commas to size the array, searching from lastIndex+1, so a comma at
					// index 0 is not counted. StringTokenizer skips empty tokens, and tokens that
					// fail to parse leave 0 in their slot. Example: "97,,65" gives 3 slots filled
					// as [97, 65, 0].
					int numCodes = 1;
					int lastIndex = 0;

					do {
						lastIndex = codesString.indexOf(",", lastIndex + 1);
						if (lastIndex <= 0)
							break;
						numCodes++;
					} while (true);
					codesArray = new int[numCodes];
				} else {
					codesArray = new int[0];
				}

				StringTokenizer tokens = new StringTokenizer(codesString, ",");

				for (int i = 0; tokens.hasMoreTokens(); i++) {
					try {
						codesArray[i] = Integer.parseInt(tokens.nextToken());
					} catch (NumberFormatException e) {
					}
				}
				this.codes = codesArray;
			}

			this.icon = a.getDrawable(R.styleable.IdcKeyboard_Key_keyIcon);
			if (this.icon != null) {
				this.icon.setBounds(0, 0, this.icon.getIntrinsicWidth(), this.icon.getIntrinsicHeight());
			}
			a.getText(R.styleable.IdcKeyboard_Key_keyHint);
			this.labelResId = a.getResourceId(
					R.styleable.IdcKeyboard_Key_keyLabel, 0);

			this.modifier = a.getBoolean(
					R.styleable.IdcKeyboard_Key_isModifier, false);
			a.getBoolean(R.styleable.IdcKeyboard_Key_keyEdgeFlags,
					false);
			this.enabled = a.getBoolean(R.styleable.IdcKeyboard_Key_keyEnabled,
					false);
			// The keyZoom value is combined with the row's edge flags.
			this.flags = a.getInt(R.styleable.IdcKeyboard_Key_keyZoom, 0);
			this.flags |= row.mode;
			this.iconPressed = a.getDrawable(R.styleable.IdcKeyboard_Key_keyPressed);
			if (this.iconPressed != null) {
				this.iconPressed.setBounds(0, 0, this.iconPressed.getIntrinsicWidth(),
						this.iconPressed.getIntrinsicHeight());
			}
			
			this.label = a.getText(R.styleable.IdcKeyboard_Key_keyText);

			this.hint = a.getText(R.styleable.IdcKeyboard_Key_keyHintText);

			// When no keyCode was given, the label's first character becomes the single code.
			if ((this.codes == null) && (!TextUtils.isEmpty(this.label))) {
				this.codes = new int[] { this.label.charAt(0) };
			}
			this.iconDisabled = a.getDrawable(R.styleable.IdcKeyboard_Key_keyDisabled);

			// Both values are -1 when the attribute is absent.
			this.keyHeight = a.getDimensionPixelSize(R.styleable.IdcKeyboard_Key_keyHeight, -1);
			this.labelColor = a.getColor(
					R.styleable.IdcKeyboard_Key_keyTextColor, -1);
			a.recycle();
		}

		/**
		 * Squared distance from the key's centre, with halves rounded down. Example: a key at 0,0
		 * of size 108x50 has its centre at 54,25, so the point 60,25 gives 36.
		 */
		public int distanceSquared(int x, int y) {
			int xx = this.x + this.width / 2;
			int yy = this.y + this.height / 2;
			return (xx - x) * (xx - x) + (yy - y) * (yy - y);
		}

	}

	public static class Row {
		public int defaultWidth;
		public int defaultGapLeft;
		public int defaultHeight;
		public int defaultGapTop;
		public ArrayList<KeyboardLayout.Key> keys = new ArrayList();
		public KeyboardLayout keyboard;
		public int keyboardMode;
		public int mode;

		/**
		 * Starts from the keyboard's current defaults and lets the Row's attributes override them.
		 * It then reads the edge flags into mode and the keyboard mode as a resource id, 0 when
		 * absent.
		 */
		public Row(Resources res, KeyboardLayout keyboard, XmlResourceParser parser) {
			this.keyboard = keyboard;
			TypedArray a = res.obtainAttributes(Xml.asAttributeSet(parser),
					R.styleable.IdcKeyboard);
			this.defaultWidth = KeyboardLayout.readDimension(a,
					R.styleable.IdcKeyboard_keyWidth,
					keyboard.displayWidth, keyboard.keyWidth);

			this.defaultHeight = KeyboardLayout.readDimension(a,
					R.styleable.IdcKeyboard_keyHeight,
					keyboard.displayHeight, keyboard.keyHeight);

			this.defaultGapLeft = KeyboardLayout.readDimension(a,
					R.styleable.IdcKeyboard_horizontalGap,
					keyboard.displayWidth, keyboard.horizontalGap);

			this.defaultGapTop = KeyboardLayout.readDimension(a,
					R.styleable.IdcKeyboard_verticalGap,
					keyboard.displayHeight, keyboard.verticalGap);
			a.recycle();
			a = res.obtainAttributes(Xml.asAttributeSet(parser),
					R.styleable.IdcKeyboard_Row);
			this.mode = a.getInt(R.styleable.IdcKeyboard_Row_rowEdgeFlags,
					0);
			this.keyboardMode = a.getResourceId(
					R.styleable.IdcKeyboard_Row_keyboardMode, 0);
		}

	}
}
