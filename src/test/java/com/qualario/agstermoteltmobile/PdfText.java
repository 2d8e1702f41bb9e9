package com.qualario.agstermoteltmobile;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.Inflater;

/** Reads a PDF back: the text its content streams draw, and its number of pages. */
class PdfText {
	final String raw;
	final String text;
	/** The inflated content streams, where the text's positions can be read. */
	final String content;

	PdfText(File pdf) throws Exception {
		byte[] bytes = Files.readAllBytes(pdf.toPath());
		raw = new String(bytes, StandardCharsets.ISO_8859_1);
		StringBuilder sb = new StringBuilder();
		StringBuilder streams = new StringBuilder();
		Matcher m = Pattern.compile("(?<!end)stream\r?\n").matcher(raw);
		while (m.find()) {
			int end = raw.indexOf("endstream", m.end());
			if (end < 0)
				break;
			Inflater inf = new Inflater();
			inf.setInput(bytes, m.end(), end - m.end());
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			try {
				while (!inf.finished()) {
					int n = inf.inflate(buf);
					if (n == 0 && (inf.needsInput() || inf.needsDictionary()))
						break;
					out.write(buf, 0, n);
				}
			} catch (java.util.zip.DataFormatException e) {
				// an image or another stream that is not deflated text
			}
			streams.append(out.toString("ISO-8859-1"));
			// PDFjet writes each text line as an array of hex strings shown with TJ.
			Matcher t = Pattern.compile("\\[([^\\]]*)\\]\\s*TJ").matcher(out.toString("ISO-8859-1"));
			while (t.find()) {
				Matcher h = Pattern.compile("<([0-9A-Fa-f]*)>").matcher(t.group(1));
				while (h.find())
					for (int i = 0; i + 1 < h.group(1).length(); i += 2)
						sb.append((char) Integer.parseInt(h.group(1).substring(i, i + 2), 16));
				sb.append('\n');
			}
		}
		text = sb.toString();
		content = streams.toString();
	}

	int pages() {
		Matcher m = Pattern.compile("/Type\\s*/Page\\b(?!s)").matcher(raw);
		int n = 0;
		while (m.find())
			n++;
		return n;
	}

	boolean has(String s) {
		return text.contains(s);
	}

	/** The Y where the first text line that is exactly s starts, in PDF points from the bottom. */
	float y(String s) {
		StringBuilder hex = new StringBuilder();
		for (char c : s.toCharArray())
			hex.append(String.format("%02X", (int) c));
		Matcher m = Pattern.compile("([-\\d.]+) Tm\\s*\\[<" + hex + ">\\] TJ").matcher(content);
		return m.find() ? Float.parseFloat(m.group(1)) : Float.NaN;
	}
}
