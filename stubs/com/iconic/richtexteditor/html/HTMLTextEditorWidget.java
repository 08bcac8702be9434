// Small stand-in for the outside rich text editor library, written from this project's callers.
package com.iconic.richtexteditor.html;

import com.iconic.richtexteditor.IStyledTextWidgetImageCreator;
import com.iconic.richtexteditor.RichTextEditorWidget;
import com.iconic.richtexteditor.RichTextEditorWidgetFeatureSet;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Composite;

/**
 * The rich text editor reading and writing HTML. setFormattedText shows an HTML text (b/strong,
 * i/em, u, s/strike/del, font color and span style colour, br, p, div, ul/ol/li; text without tags
 * is taken as plain lines); getFormattedTextModel gives back what is shown, typed and formatted
 * as HTML: lines joined by br, bullet lines as ul/li, styled runs in b, i, u, s and span tags.
 */
public class HTMLTextEditorWidget extends RichTextEditorWidget {
	private static final Pattern TOKEN = Pattern.compile("<!--.*?-->|<(/?)([a-zA-Z0-9]+)([^>]*)>|([^<]+)|<", Pattern.DOTALL);
	private static final Pattern COLOR = Pattern.compile("color\\s*[:=]\\s*[\"']?\\s*(#[0-9a-fA-F]{6}|#[0-9a-fA-F]{3}|rgb\\([^)]*\\)|[a-zA-Z]+)");

	/** model is shown at once when not null; the int arguments are the styles of the widget, its toolbar and its text. */
	public HTMLTextEditorWidget(RichTextEditorWidgetFeatureSet features, IStyledTextWidgetImageCreator imageCreator,
			Composite parent, HTMLTextModel model, boolean showToolBar, int style, int toolBarStyle, int textStyle) {
		super(features, imageCreator, parent, showToolBar, style, toolBarStyle, textStyle);
		if (model != null) {
			setFormattedText(model);
		}
	}

	public void setFormattedText(HTMLTextModel model) {
		StyledText text = getStyledText();
		String html = model == null ? "" : model.getHtml();
		StringBuilder out = new StringBuilder();
		List<StyleRange> ranges = new ArrayList<StyleRange>();
		List<Integer> bullets = new ArrayList<Integer>();
		if (html.indexOf('<') < 0) {
			out.append(decode(html.replace("\r\n", "\n")));
		} else {
			int bold = 0, italic = 0, underline = 0, strike = 0, skip = 0;
			Deque<RGB> colors = new ArrayDeque<RGB>();
			Deque<String> colorTags = new ArrayDeque<String>();
			Matcher m = TOKEN.matcher(html);
			while (m.find()) {
				if (m.group(4) != null || m.group(2) == null) {
					if (skip > 0 || m.group(0).startsWith("<!--")) {
						continue;
					}
					String s = decode(m.group(0).replaceAll("\\s+", " "));
					if (out.length() == 0 || out.charAt(out.length() - 1) == '\n') {
						s = s.replaceFirst("^ ", "");
					}
					if (s.isEmpty()) {
						continue;
					}
					int start = out.length();
					out.append(s);
					if (bold + italic + underline + strike > 0 || !colors.isEmpty()) {
						StyleRange r = new StyleRange(start, s.length(), colors.isEmpty() ? null : new Color(colors.peek()), null);
						r.fontStyle = (bold > 0 ? SWT.BOLD : 0) | (italic > 0 ? SWT.ITALIC : 0);
						r.underline = underline > 0;
						r.strikeout = strike > 0;
						ranges.add(r);
					}
					continue;
				}
				boolean end = !m.group(1).isEmpty();
				String tag = m.group(2).toLowerCase(Locale.ROOT);
				int d = end ? -1 : 1;
				switch (tag) {
				case "b": case "strong":
					bold = Math.max(0, bold + d);
					break;
				case "i": case "em":
					italic = Math.max(0, italic + d);
					break;
				case "u":
					underline = Math.max(0, underline + d);
					break;
				case "s": case "strike": case "del":
					strike = Math.max(0, strike + d);
					break;
				case "head": case "style": case "script": case "title":
					skip = Math.max(0, skip + d);
					break;
				case "br":
					out.append('\n');
					break;
				case "p": case "div": case "li": case "ul": case "ol": case "tr": case "h1": case "h2": case "h3":
					if (out.length() > 0 && out.charAt(out.length() - 1) != '\n') {
						out.append('\n');
					}
					if (tag.equals("li") && !end) {
						bullets.add(out.length());
					}
					break;
				default:
					break;
				}
				if (tag.equals("font") || tag.equals("span")) {
					if (end) {
						if (!colorTags.isEmpty() && colorTags.pop().equals("c")) {
							colors.pop();
						}
					} else {
						RGB rgb = parseColor(m.group(3));
						colorTags.push(rgb == null ? "-" : "c");
						if (rgb != null) {
							colors.push(rgb);
						}
					}
				}
			}
			while (out.length() > 0 && out.charAt(out.length() - 1) == '\n') {
				out.setLength(out.length() - 1);
			}
		}
		text.setText(out.toString());
		for (StyleRange r : ranges) {
			if (r.start + r.length <= text.getCharCount()) {
				text.setStyleRange(r);
			}
		}
		for (int offset : bullets) {
			if (offset <= text.getCharCount()) {
				text.setLineBullet(text.getLineAtOffset(offset), 1, newBullet());
			}
		}
	}

	/** What the editor shows, as HTML. */
	public HTMLTextModel getFormattedTextModel() {
		StyledText text = getStyledText();
		StringBuilder html = new StringBuilder();
		boolean inList = false;
		for (int line = 0; line < text.getLineCount(); line++) {
			boolean bullet = text.getLineBullet(line) != null;
			if (bullet != inList) {
				html.append(bullet ? "<ul>" : "</ul>");
				inList = bullet;
			} else if (line > 0 && !bullet) {
				html.append("<br>");
			}
			html.append(bullet ? "<li>" : "");
			int start = text.getOffsetAtLine(line), len = text.getLine(line).length(), p = start;
			for (StyleRange r : len == 0 ? new StyleRange[0] : text.getStyleRanges(start, len, true)) {
				html.append(escape(text.getTextRange(p, r.start - p)));
				String open = "", close = "";
				if ((r.fontStyle & SWT.BOLD) != 0) { open += "<b>"; close = "</b>" + close; }
				if ((r.fontStyle & SWT.ITALIC) != 0) { open += "<i>"; close = "</i>" + close; }
				if (r.underline) { open += "<u>"; close = "</u>" + close; }
				if (r.strikeout) { open += "<s>"; close = "</s>" + close; }
				if (r.foreground != null) {
					RGB c = r.foreground.getRGB();
					open += String.format("<span style=\"color:#%02x%02x%02x\">", c.red, c.green, c.blue);
					close = "</span>" + close;
				}
				html.append(open).append(escape(text.getTextRange(r.start, r.length))).append(close);
				p = r.start + r.length;
			}
			html.append(escape(text.getTextRange(p, start + len - p))).append(bullet ? "</li>" : "");
		}
		if (inList) {
			html.append("</ul>");
		}
		return new HTMLTextModel(html.toString());
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("\u00a0", "&nbsp;")
				.replace("  ", " &nbsp;").replace("\t", " &nbsp;&nbsp;&nbsp;");
	}

	private static String decode(String s) {
		Matcher m = Pattern.compile("&(#x?[0-9a-fA-F]+|[a-zA-Z]+);").matcher(s);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			String e = m.group(1), r;
			if (e.startsWith("#x") || e.startsWith("#X")) {
				r = new String(Character.toChars(Integer.parseInt(e.substring(2), 16)));
			} else if (e.startsWith("#")) {
				r = new String(Character.toChars(Integer.parseInt(e.substring(1))));
			} else {
				switch (e) {
				case "amp": r = "&"; break;
				case "lt": r = "<"; break;
				case "gt": r = ">"; break;
				case "quot": r = "\""; break;
				case "apos": r = "'"; break;
				case "nbsp": r = "\u00a0"; break;
				default: r = m.group(0); break;
				}
			}
			m.appendReplacement(sb, Matcher.quoteReplacement(r));
		}
		m.appendTail(sb);
		return sb.toString();
	}

	private static RGB parseColor(String attributes) {
		Matcher m = COLOR.matcher(attributes);
		if (!m.find()) {
			return null;
		}
		String c = m.group(1).toLowerCase(Locale.ROOT);
		if (c.startsWith("#")) {
			if (c.length() == 4) {
				c = "#" + c.charAt(1) + c.charAt(1) + c.charAt(2) + c.charAt(2) + c.charAt(3) + c.charAt(3);
			}
			int v = Integer.parseInt(c.substring(1), 16);
			return new RGB(v >> 16 & 255, v >> 8 & 255, v & 255);
		}
		if (c.startsWith("rgb")) {
			String[] p = c.replaceAll("[^0-9,]", "").split(",");
			return p.length < 3 ? null : new RGB(Integer.parseInt(p[0]) & 255, Integer.parseInt(p[1]) & 255, Integer.parseInt(p[2]) & 255);
		}
		switch (c) {
		case "red": return new RGB(255, 0, 0);
		case "green": return new RGB(0, 128, 0);
		case "blue": return new RGB(0, 0, 255);
		case "black": return new RGB(0, 0, 0);
		case "white": return new RGB(255, 255, 255);
		case "gray": case "grey": return new RGB(128, 128, 128);
		default: return null;
		}
	}
}
