import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Font;

/**
 * The game's texts: string tables read from resources, and texts wrapped into rows.
 */
public class Assets {
	/** The table at path, UTF-8 text with one entry a line. */
	public String[] load(String path) {
		Vector lines = new Vector();
		try {
			InputStream in = getClass().getResourceAsStream(path);
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			int b;
			while ((b = in.read()) != -1) {
				bytes.write(b);
			}
			in.close();
			String text = new String(bytes.toByteArray(), "UTF-8");
			int start = 0;
			int end;
			while ((end = text.indexOf('\n', start)) >= 0) {
				lines.addElement(text.substring(start, end));
				start = end + 1;
			}
			if (start < text.length())
				lines.addElement(text.substring(start));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return toArray(lines);
	}

	/**
	 * The text wrapped at spaces into rows no wider than width pixels in the default font. A
	 * word wider than that stands alone in its row. An empty text gives one empty row.
	 */
	public String[] buildList(String text, int width) {
		Font font = Font.getDefaultFont();
		Vector rows = new Vector();
		StringBuffer row = new StringBuffer();
		int start = 0;
		while (true) {
			int end = text.indexOf(' ', start);
			String word = text.substring(start, end < 0 ? text.length() : end);
			if (row.length() > 0 && font.stringWidth(row.toString() + " " + word) > width) {
				rows.addElement(row.toString());
				row.setLength(0);
			}
			if (row.length() > 0)
				row.append(' ');
			row.append(word);
			if (end < 0)
				break;
			start = end + 1;
		}
		rows.addElement(row.toString());
		return toArray(rows);
	}

	private String[] toArray(Vector items) {
		String[] array = new String[items.size()];
		items.copyInto(array);
		return array;
	}
}
