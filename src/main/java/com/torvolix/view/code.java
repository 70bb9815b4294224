/*
 * Produces captcha images from one shared instance. createBitmap picks four random characters and
 * stores them as the current answer. It draws them with random colour, boldness, skew and position
 * over a light grey background, then adds four random lines. getCode returns the text of the most
 * recent image, so it has to be read after createBitmap.
 */
package com.torvolix.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * 图片验证码：随机 4 位字母/数字，带干扰线
 */
public class code {

	/**
	 * The alphabet has 55 characters and contains no 0, 1, I, O, i, l or o.
	 */
	private static final char[] CHARS = "23456789ABCDEFGHJKLMNPQRSTUVWXYZabcdefghjkmnpqrstuvwxyz"
			.toCharArray();
	private static final int CODE_LENGTH = 4;
	private static final int WIDTH = 160, HEIGHT = 60;
	private static final int FONT_SIZE = 40;
	private static final int LINE_COUNT = 4;

	private static code instance;

	private String codeText = "";
	private Random random = new Random();

	public static code getInstance() {
		if (instance == null) {
			instance = new code();
		}
		return instance;
	}

	/**
	 * 生成新的验证码图片，并记住其中的文字
	 */
	public Bitmap createBitmap() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < CODE_LENGTH; i++) {
			sb.append(CHARS[random.nextInt(CHARS.length)]);
		}
		codeText = sb.toString();

		Bitmap bp = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bp);
		c.drawColor(Color.rgb(235, 235, 235));

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(FONT_SIZE);
		// Splits 160 px into five 32 px slots; character i is placed at 16 + 32i, plus up to 15 px
		// of jitter.
		int step = WIDTH / (CODE_LENGTH + 1);
		for (int i = 0; i < CODE_LENGTH; i++) {
			paint.setColor(randomColor());
			paint.setFakeBoldText(random.nextBoolean());
			// Skew is one of eleven values from -0.5 to 0.5 in steps of 0.1.
			paint.setTextSkewX(random.nextInt(11) / 10f - 0.5f);
			int x = step / 2 + step * i + random.nextInt(step / 2);
			// The baseline falls between 40 and 59, so the 40 px glyphs stay inside the 60 px
			// height.
			int y = FONT_SIZE + random.nextInt(HEIGHT - FONT_SIZE);
			c.drawText(String.valueOf(codeText.charAt(i)), x, y, paint);
		}
		paint.setStrokeWidth(2);
		for (int i = 0; i < LINE_COUNT; i++) {
			paint.setColor(randomColor());
			c.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT),
					random.nextInt(WIDTH), random.nextInt(HEIGHT), paint);
		}
		return bp;
	}

	/**
	 * 最近一张图片上的验证码
	 */
	public String getCode() {
		return codeText;
	}

	private int randomColor() {
		// Each channel stays below 150, which keeps text and lines darker than the light
		// background.
		return Color.rgb(random.nextInt(150), random.nextInt(150), random.nextInt(150));
	}
}
