/*
 * Draws a set of icons onto an Android Canvas as filled vector paths. Every full drawing routine
 * takes its Paint, RectF and Path objects from its own lazily created cache, rebuilds each path,
 * resets the paint, and fills shapes in a fixed order so later shapes cover earlier ones. The
 * 44-unit icons are authored in a 44 by 44 box: resizingBehaviorApply maps that box into the
 * caller's frame, and the routine translates and scales the canvas between save and restore.
 * drawBtnDebug instead computes each point as a fraction of an inset copy of the given rectangle
 * and leaves the canvas transform alone.
 */
package com.dalreza.framework.debugmodule;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

/**
 * Holds only static drawing routines, the shared mainGray colour and the resizing helper, so
 * callers use it without creating an instance. Each routine has its own private cache class, and
 * no Path or Paint is shared between routines, so drawing one icon leaves another icon's cached
 * state untouched.
 */
public class REFPaintCode {

	/**
	 * Dark grey used for the right-hand shading in drawBtnDebug and, when btn_color is false, for
	 * the circle behind each 44-unit icon. The field is public and not final, so assigning a new
	 * value changes the colour of every later draw that reads it; the other colours are locals
	 * rebuilt on each call.
	 */
	public static int mainGray = Color.argb(255, 60, 58, 65);

	/**
	 * Draws a two-tone figure inside rect without touching the canvas transform: each point is
	 * group4.left plus group4.width() times a fraction, and the same for y, so the figure
	 * stretches freely with rect's aspect ratio. Because nothing is translated or scaled there is
	 * no save or restore. Each right-half overlay must be filled after the full shape it shades;
	 * in the other order the lighter full shape would cover the darker half.
	 */
	public static void drawBtnDebug(Canvas canvas, RectF rect) {
		// All Path, RectF and Paint objects come from the shared cache, so a draw allocates
		// nothing. Each shape resets its path and the paint before use, which is what makes reuse
		// possible; it also means one draw must finish before another draw on the same cache
		// begins.
		CacheForBtnDebug cache = CacheForBtnDebug.getInstance();
		Paint paint = cache.paint;

		// Three call-local colours that, with mainGray, give the four fills. gray and mainGray
		// alternate between the left and right halves of each part, and pink and red do the same
		// for the large central body.
		int pink = Color.argb(255, 253, 60, 101);
		int gray = Color.argb(255, 87, 85, 92);
		int red = Color.argb(255, 229, 0, 39);

		RectF group4 = cache.group4;
		// Insets rect by 4 on every side to form the box all fractions refer to. For rect (0, 0,
		// 100, 100), group4 becomes (4, 4, 96, 96) with width and height 92. rect should be at
		// least 8 wide and 8 high; below that the width or height turns negative and the figure is
		// mirrored on that axis.
		group4.set(rect.left + 4F, rect.top + 4F, rect.right - 4F, rect.bottom - 4F);

		RectF bezier4Rect = cache.bezier4Rect;
		bezier4Rect.set(group4.left, group4.top + (float) Math.floor(group4.height() * 0.23633F - 0.01f) + 0.51f, group4.left + (float) Math.floor(group4.width() * 0.21487F - 0.24f) + 0.74f, group4.top + (float) Math.floor(group4.height() * 1F + 0.5f) + 0f);


		Path bezier4Path = cache.bezier4Path;
		// reset discards the subpaths added on the previous call; without it each draw would
		// append another copy of the same contours to the cached path.
		bezier4Path.reset();
		// First of three closed subpaths on the left side, a rounded bar whose points lie between
		// x 0.06 and 0.22 and y 0.24 and 0.49 of group4. With group4 (4, 4, 96, 96), this start
		// point (0.18554, 0.48927) maps to x = 4 + 92 × 0.18554 ≈ 21.07 and y = 4 + 92 × 0.48927 ≈
		// 49.01.
		bezier4Path.moveTo(group4.left + group4.width() * 0.18554F, group4.top + group4.height() * 0.48927F);
		bezier4Path.cubicTo(group4.left + group4.width() * 0.17911F, group4.top + group4.height() * 0.48927F, group4.left + group4.width() * 0.17261F, group4.top + group4.height() * 0.48715F, group4.left + group4.width() * 0.16718F, group4.top + group4.height() * 0.48278F);
		bezier4Path.lineTo(group4.left + group4.width() * 0.09328F, group4.top + group4.height() * 0.42321F);
		bezier4Path.cubicTo(group4.left + group4.width() * 0.07248F, group4.top + group4.height() * 0.40647F, group4.left + group4.width() * 0.06055F, group4.top + group4.height() * 0.38153F, group4.left + group4.width() * 0.06055F, group4.top + group4.height() * 0.35478F);
		bezier4Path.lineTo(group4.left + group4.width() * 0.06055F, group4.top + group4.height() * 0.26562F);
		bezier4Path.cubicTo(group4.left + group4.width() * 0.06055F, group4.top + group4.height() * 0.24943F, group4.left + group4.width() * 0.07365F, group4.top + group4.height() * 0.23633F, group4.left + group4.width() * 0.08984F, group4.top + group4.height() * 0.23633F);
		bezier4Path.cubicTo(group4.left + group4.width() * 0.10604F, group4.top + group4.height() * 0.23633F, group4.left + group4.width() * 0.11914F, group4.top + group4.height() * 0.24943F, group4.left + group4.width() * 0.11914F, group4.top + group4.height() * 0.26562F);
		bezier4Path.lineTo(group4.left + group4.width() * 0.11914F, group4.top + group4.height() * 0.35478F);
		bezier4Path.cubicTo(group4.left + group4.width() * 0.11914F, group4.top + group4.height() * 0.3637F, group4.left + group4.width() * 0.12312F, group4.top + group4.height() * 0.372F, group4.left + group4.width() * 0.13004F, group4.top + group4.height() * 0.37758F);
		bezier4Path.lineTo(group4.left + group4.width() * 0.20397F, group4.top + group4.height() * 0.43717F);
		bezier4Path.cubicTo(group4.left + group4.width() * 0.21656F, group4.top + group4.height() * 0.44733F, group4.left + group4.width() * 0.21853F, group4.top + group4.height() * 0.46576F, group4.left + group4.width() * 0.20838F, group4.top + group4.height() * 0.47837F);
		bezier4Path.cubicTo(group4.left + group4.width() * 0.2026F, group4.top + group4.height() * 0.48555F, group4.left + group4.width() * 0.1941F, group4.top + group4.height() * 0.48927F, group4.left + group4.width() * 0.18554F, group4.top + group4.height() * 0.48927F);
		bezier4Path.close();
		// Second subpath, a similar rounded bar running from the bottom edge (y 1.0) up to about y
		// 0.74; the moveTo starts a separate contour in the same Path, so both bars are filled by
		// a single drawPath call.
		bezier4Path.moveTo(group4.left + group4.width() * 0.08984F, group4.top + group4.height() * 1F);
		bezier4Path.cubicTo(group4.left + group4.width() * 0.07365F, group4.top + group4.height() * 1F, group4.left + group4.width() * 0.06055F, group4.top + group4.height() * 0.9869F, group4.left + group4.width() * 0.06055F, group4.top + group4.height() * 0.9707F);
		bezier4Path.lineTo(group4.left + group4.width() * 0.06055F, group4.top + group4.height() * 0.8796F);
		bezier4Path.cubicTo(group4.left + group4.width() * 0.06055F, group4.top + group4.height() * 0.85285F, group4.left + group4.width() * 0.07248F, group4.top + group4.height() * 0.8279F, group4.left + group4.width() * 0.0933F, group4.top + group4.height() * 0.81113F);
		bezier4Path.lineTo(group4.left + group4.width() * 0.16718F, group4.top + group4.height() * 0.7516F);
		bezier4Path.cubicTo(group4.left + group4.width() * 0.17982F, group4.top + group4.height() * 0.74141F, group4.left + group4.width() * 0.19822F, group4.top + group4.height() * 0.74342F, group4.left + group4.width() * 0.20838F, group4.top + group4.height() * 0.756F);
		bezier4Path.cubicTo(group4.left + group4.width() * 0.21853F, group4.top + group4.height() * 0.76862F, group4.left + group4.width() * 0.21656F, group4.top + group4.height() * 0.78705F, group4.left + group4.width() * 0.20397F, group4.top + group4.height() * 0.7972F);
		bezier4Path.lineTo(group4.left + group4.width() * 0.13007F, group4.top + group4.height() * 0.85677F);
		bezier4Path.cubicTo(group4.left + group4.width() * 0.12312F, group4.top + group4.height() * 0.86238F, group4.left + group4.width() * 0.11914F, group4.top + group4.height() * 0.87067F, group4.left + group4.width() * 0.11914F, group4.top + group4.height() * 0.8796F);
		bezier4Path.lineTo(group4.left + group4.width() * 0.11914F, group4.top + group4.height() * 0.9707F);
		bezier4Path.cubicTo(group4.left + group4.width() * 0.11914F, group4.top + group4.height() * 0.9869F, group4.left + group4.width() * 0.10604F, group4.top + group4.height() * 1F, group4.left + group4.width() * 0.08984F, group4.top + group4.height() * 1F);
		bezier4Path.close();
		// Third subpath, a horizontal capsule from x 0 to 0.178 centred on y 0.617, its ends
		// rounded by the two cubic pairs. It is the only part of the left side that reaches
		// group4.left.
		bezier4Path.moveTo(group4.left + group4.width() * 0.14844F, group4.top + group4.height() * 0.64648F);
		bezier4Path.lineTo(group4.left + group4.width() * 0.0293F, group4.top + group4.height() * 0.64648F);
		bezier4Path.cubicTo(group4.left + group4.width() * 0.0131F, group4.top + group4.height() * 0.64648F, group4.left, group4.top + group4.height() * 0.63338F, group4.left, group4.top + group4.height() * 0.61719F);
		bezier4Path.cubicTo(group4.left, group4.top + group4.height() * 0.60099F, group4.left + group4.width() * 0.0131F, group4.top + group4.height() * 0.58789F, group4.left + group4.width() * 0.0293F, group4.top + group4.height() * 0.58789F);
		bezier4Path.lineTo(group4.left + group4.width() * 0.14844F, group4.top + group4.height() * 0.58789F);
		bezier4Path.cubicTo(group4.left + group4.width() * 0.16463F, group4.top + group4.height() * 0.58789F, group4.left + group4.width() * 0.17773F, group4.top + group4.height() * 0.60099F, group4.left + group4.width() * 0.17773F, group4.top + group4.height() * 0.61719F);
		bezier4Path.cubicTo(group4.left + group4.width() * 0.17773F, group4.top + group4.height() * 0.63338F, group4.left + group4.width() * 0.16463F, group4.top + group4.height() * 0.64648F, group4.left + group4.width() * 0.14844F, group4.top + group4.height() * 0.64648F);
		bezier4Path.close();
		// reset returns the shared Paint to its defaults, clearing the colour and style left by
		// the previous shape, before the three setters rebuild exactly the state this fill needs.
		paint.reset();
		// setFlags replaces the whole flag set instead of adding to it, so anti-aliasing ends up
		// as the only flag enabled.
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(gray);
		// Filled first, in gray, so the left bars lie beneath any later shape that overlaps them.
		canvas.drawPath(bezier4Path, paint);

		RectF bezier15Rect = cache.bezier15Rect;
		bezier15Rect.set(group4.left + (float) Math.floor(group4.width() * 0.78513F + 0.24f) + 0.26f, group4.top + (float) Math.floor(group4.height() * 0.23633F - 0.01f) + 0.51f, group4.left + (float) Math.floor(group4.width() * 1F + 0.5f) + 0f, group4.top + (float) Math.floor(group4.height() * 1F + 0.5f) + 0f);


		Path bezier15Path = cache.bezier15Path;
		bezier15Path.reset();
		// Right-side counterpart of bezier4Path: in the first two subpaths each x is about 1 minus
		// the matching left x, for example 0.81446 here against 0.18554 on the left, which sum to
		// exactly 1. The y values match, so the two sides line up row for row.
		bezier15Path.moveTo(group4.left + group4.width() * 0.81446F, group4.top + group4.height() * 0.48927F);
		bezier15Path.cubicTo(group4.left + group4.width() * 0.8059F, group4.top + group4.height() * 0.48927F, group4.left + group4.width() * 0.7974F, group4.top + group4.height() * 0.48555F, group4.left + group4.width() * 0.79163F, group4.top + group4.height() * 0.47837F);
		bezier15Path.cubicTo(group4.left + group4.width() * 0.78147F, group4.top + group4.height() * 0.46575F, group4.left + group4.width() * 0.78344F, group4.top + group4.height() * 0.44733F, group4.left + group4.width() * 0.79603F, group4.top + group4.height() * 0.43717F);
		bezier15Path.lineTo(group4.left + group4.width() * 0.86993F, group4.top + group4.height() * 0.37761F);
		bezier15Path.cubicTo(group4.left + group4.width() * 0.87688F, group4.top + group4.height() * 0.372F, group4.left + group4.width() * 0.88086F, group4.top + group4.height() * 0.3637F, group4.left + group4.width() * 0.88086F, group4.top + group4.height() * 0.35478F);
		bezier15Path.lineTo(group4.left + group4.width() * 0.88086F, group4.top + group4.height() * 0.26562F);
		bezier15Path.cubicTo(group4.left + group4.width() * 0.88086F, group4.top + group4.height() * 0.24943F, group4.left + group4.width() * 0.89396F, group4.top + group4.height() * 0.23633F, group4.left + group4.width() * 0.91016F, group4.top + group4.height() * 0.23633F);
		bezier15Path.cubicTo(group4.left + group4.width() * 0.92635F, group4.top + group4.height() * 0.23633F, group4.left + group4.width() * 0.93946F, group4.top + group4.height() * 0.24943F, group4.left + group4.width() * 0.93946F, group4.top + group4.height() * 0.26562F);
		bezier15Path.lineTo(group4.left + group4.width() * 0.93946F, group4.top + group4.height() * 0.35478F);
		bezier15Path.cubicTo(group4.left + group4.width() * 0.93946F, group4.top + group4.height() * 0.38153F, group4.left + group4.width() * 0.92753F, group4.top + group4.height() * 0.40647F, group4.left + group4.width() * 0.9067F, group4.top + group4.height() * 0.42324F);
		bezier15Path.lineTo(group4.left + group4.width() * 0.83283F, group4.top + group4.height() * 0.48278F);
		bezier15Path.cubicTo(group4.left + group4.width() * 0.82739F, group4.top + group4.height() * 0.48715F, group4.left + group4.width() * 0.82089F, group4.top + group4.height() * 0.48927F, group4.left + group4.width() * 0.81446F, group4.top + group4.height() * 0.48927F);
		bezier15Path.close();
		bezier15Path.moveTo(group4.left + group4.width() * 0.91016F, group4.top + group4.height() * 1F);
		bezier15Path.cubicTo(group4.left + group4.width() * 0.89396F, group4.top + group4.height() * 1F, group4.left + group4.width() * 0.88086F, group4.top + group4.height() * 0.9869F, group4.left + group4.width() * 0.88086F, group4.top + group4.height() * 0.9707F);
		bezier15Path.lineTo(group4.left + group4.width() * 0.88086F, group4.top + group4.height() * 0.8796F);
		bezier15Path.cubicTo(group4.left + group4.width() * 0.88086F, group4.top + group4.height() * 0.87067F, group4.left + group4.width() * 0.87688F, group4.top + group4.height() * 0.86238F, group4.left + group4.width() * 0.86996F, group4.top + group4.height() * 0.8568F);
		bezier15Path.lineTo(group4.left + group4.width() * 0.79603F, group4.top + group4.height() * 0.7972F);
		bezier15Path.cubicTo(group4.left + group4.width() * 0.78344F, group4.top + group4.height() * 0.78704F, group4.left + group4.width() * 0.78147F, group4.top + group4.height() * 0.76862F, group4.left + group4.width() * 0.79162F, group4.top + group4.height() * 0.756F);
		bezier15Path.cubicTo(group4.left + group4.width() * 0.80175F, group4.top + group4.height() * 0.74341F, group4.left + group4.width() * 0.82015F, group4.top + group4.height() * 0.74141F, group4.left + group4.width() * 0.83282F, group4.top + group4.height() * 0.7516F);
		bezier15Path.lineTo(group4.left + group4.width() * 0.90672F, group4.top + group4.height() * 0.81116F);
		bezier15Path.cubicTo(group4.left + group4.width() * 0.92752F, group4.top + group4.height() * 0.8279F, group4.left + group4.width() * 0.93945F, group4.top + group4.height() * 0.85285F, group4.left + group4.width() * 0.93945F, group4.top + group4.height() * 0.8796F);
		bezier15Path.lineTo(group4.left + group4.width() * 0.93945F, group4.top + group4.height() * 0.9707F);
		bezier15Path.cubicTo(group4.left + group4.width() * 0.93945F, group4.top + group4.height() * 0.9869F, group4.left + group4.width() * 0.92635F, group4.top + group4.height() * 1F, group4.left + group4.width() * 0.91016F, group4.top + group4.height() * 1F);
		bezier15Path.close();
		// Third subpath, the right horizontal capsule from about x 0.822 to 1.0 around y 0.617; it
		// reaches group4's right edge just as the left capsule reaches the left edge.
		bezier15Path.moveTo(group4.left + group4.width() * 0.86071F, group4.top + group4.height() * 0.58789F);
		bezier15Path.lineTo(group4.left + group4.width() * 0.95521F, group4.top + group4.height() * 0.58789F);
		bezier15Path.cubicTo(group4.left + group4.width() * 0.96866F, group4.top + group4.height() * 0.58789F, group4.left + group4.width() * 0.97511F, group4.top + group4.height() * 0.58789F, group4.left + group4.width() * 0.98092F, group4.top + group4.height() * 0.58981F);
		bezier15Path.lineTo(group4.left + group4.width() * 0.98205F, group4.top + group4.height() * 0.59009F);
		bezier15Path.cubicTo(group4.left + group4.width() * 0.99283F, group4.top + group4.height() * 0.59401F, group4.left + group4.width() * 1F, group4.top + group4.height() * 0.60425F, group4.left + group4.width() * 1F, group4.top + group4.height() * 0.61572F);
		bezier15Path.cubicTo(group4.left + group4.width() * 1F, group4.top + group4.height() * 0.61719F, group4.left + group4.width() * 1F, group4.top + group4.height() * 0.61719F, group4.left + group4.width() * 1F, group4.top + group4.height() * 0.61719F);
		bezier15Path.lineTo(group4.left + group4.width() * 1F, group4.top + group4.height() * 0.61719F);
		bezier15Path.lineTo(group4.left + group4.width() * 1F, group4.top + group4.height() * 0.61719F);
		bezier15Path.lineTo(group4.left + group4.width() * 1F, group4.top + group4.height() * 0.61865F);
		bezier15Path.cubicTo(group4.left + group4.width() * 1F, group4.top + group4.height() * 0.63012F, group4.left + group4.width() * 0.99283F, group4.top + group4.height() * 0.64037F, group4.left + group4.width() * 0.98205F, group4.top + group4.height() * 0.64429F);
		bezier15Path.cubicTo(group4.left + group4.width() * 0.97511F, group4.top + group4.height() * 0.64648F, group4.left + group4.width() * 0.96866F, group4.top + group4.height() * 0.64648F, group4.left + group4.width() * 0.95576F, group4.top + group4.height() * 0.64648F);
		bezier15Path.lineTo(group4.left + group4.width() * 0.86705F, group4.top + group4.height() * 0.64648F);
		bezier15Path.cubicTo(group4.left + group4.width() * 0.85361F, group4.top + group4.height() * 0.64648F, group4.left + group4.width() * 0.84716F, group4.top + group4.height() * 0.64648F, group4.left + group4.width() * 0.84134F, group4.top + group4.height() * 0.64457F);
		bezier15Path.lineTo(group4.left + group4.width() * 0.84022F, group4.top + group4.height() * 0.64429F);
		bezier15Path.cubicTo(group4.left + group4.width() * 0.82944F, group4.top + group4.height() * 0.64037F, group4.left + group4.width() * 0.82227F, group4.top + group4.height() * 0.63012F, group4.left + group4.width() * 0.82227F, group4.top + group4.height() * 0.61865F);
		bezier15Path.cubicTo(group4.left + group4.width() * 0.82227F, group4.top + group4.height() * 0.61719F, group4.left + group4.width() * 0.82227F, group4.top + group4.height() * 0.61719F, group4.left + group4.width() * 0.82227F, group4.top + group4.height() * 0.61719F);
		bezier15Path.lineTo(group4.left + group4.width() * 0.82227F, group4.top + group4.height() * 0.61719F);
		bezier15Path.lineTo(group4.left + group4.width() * 0.82227F, group4.top + group4.height() * 0.61719F);
		bezier15Path.lineTo(group4.left + group4.width() * 0.82227F, group4.top + group4.height() * 0.61572F);
		bezier15Path.cubicTo(group4.left + group4.width() * 0.82227F, group4.top + group4.height() * 0.60425F, group4.left + group4.width() * 0.82944F, group4.top + group4.height() * 0.59401F, group4.left + group4.width() * 0.84022F, group4.top + group4.height() * 0.59009F);
		bezier15Path.cubicTo(group4.left + group4.width() * 0.84716F, group4.top + group4.height() * 0.58789F, group4.left + group4.width() * 0.85361F, group4.top + group4.height() * 0.58789F, group4.left + group4.width() * 0.8665F, group4.top + group4.height() * 0.58789F);
		bezier15Path.lineTo(group4.left + group4.width() * 0.86705F, group4.top + group4.height() * 0.58789F);
		bezier15Path.lineTo(group4.left + group4.width() * 0.86071F, group4.top + group4.height() * 0.58789F);
		bezier15Path.close();
		paint.reset();
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.FILL);
		// mainGray makes the right side darker than the left; every later left and right pair in
		// this method uses the same split, gray or pink on the left and mainGray or red on the
		// right.
		paint.setColor(mainGray);
		canvas.drawPath(bezier15Path, paint);

		RectF bezier6Rect = cache.bezier6Rect;
		bezier6Rect.set(group4.left + (float) Math.floor(group4.width() * 0.35352F - 0.23f) + 0.73f, group4.top + (float) Math.floor(group4.height() * 0F + 0f) + 0f, group4.left + (float) Math.floor(group4.width() * 0.44856F + 0.35f) + 0.15f, group4.top + (float) Math.floor(group4.height() * 0.20998F - 0.06f) + 0.56f);


		Path bezier6Path = cache.bezier6Path;
		bezier6Path.reset();
		// A hooked stroke left of centre rising from y 0.21 to the top edge (y 0) of group4: it
		// climbs a straight section between x 0.354 and 0.412, rounds over its top at x 0.383, and
		// comes back down curving inward toward x 0.44 before closing.
		bezier6Path.moveTo(group4.left + group4.width() * 0.41929F, group4.top + group4.height() * 0.20998F);
		bezier6Path.cubicTo(group4.left + group4.width() * 0.41008F, group4.top + group4.height() * 0.20998F, group4.left + group4.width() * 0.40101F, group4.top + group4.height() * 0.20566F, group4.left + group4.width() * 0.39532F, group4.top + group4.height() * 0.19756F);
		bezier6Path.cubicTo(group4.left + group4.width() * 0.36796F, group4.top + group4.height() * 0.15874F, group4.left + group4.width() * 0.35352F, group4.top + group4.height() * 0.1131F, group4.left + group4.width() * 0.35352F, group4.top + group4.height() * 0.06558F);
		bezier6Path.lineTo(group4.left + group4.width() * 0.35352F, group4.top + group4.height() * 0.0293F);
		bezier6Path.cubicTo(group4.left + group4.width() * 0.35352F, group4.top + group4.height() * 0.0131F, group4.left + group4.width() * 0.36662F, group4.top, group4.left + group4.width() * 0.38281F, group4.top);
		bezier6Path.cubicTo(group4.left + group4.width() * 0.39901F, group4.top, group4.left + group4.width() * 0.41211F, group4.top + group4.height() * 0.0131F, group4.left + group4.width() * 0.41211F, group4.top + group4.height() * 0.0293F);
		bezier6Path.lineTo(group4.left + group4.width() * 0.41211F, group4.top + group4.height() * 0.06558F);
		bezier6Path.cubicTo(group4.left + group4.width() * 0.41211F, group4.top + group4.height() * 0.10094F, group4.left + group4.width() * 0.42287F, group4.top + group4.height() * 0.1349F, group4.left + group4.width() * 0.44321F, group4.top + group4.height() * 0.1638F);
		bezier6Path.cubicTo(group4.left + group4.width() * 0.45254F, group4.top + group4.height() * 0.17705F, group4.left + group4.width() * 0.44936F, group4.top + group4.height() * 0.19533F, group4.left + group4.width() * 0.43614F, group4.top + group4.height() * 0.20463F);
		bezier6Path.cubicTo(group4.left + group4.width() * 0.43099F, group4.top + group4.height() * 0.20823F, group4.left + group4.width() * 0.42513F, group4.top + group4.height() * 0.20998F, group4.left + group4.width() * 0.41929F, group4.top + group4.height() * 0.20998F);
		bezier6Path.close();
		paint.reset();
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(gray);
		canvas.drawPath(bezier6Path, paint);

		RectF bezier7Rect = cache.bezier7Rect;
		bezier7Rect.set(group4.left + (float) Math.floor(group4.width() * 0.55144F - 0.35f) + 0.85f, group4.top + (float) Math.floor(group4.height() * 0F + 0f) + 0f, group4.left + (float) Math.floor(group4.width() * 0.64648F + 0.23f) + 0.27f, group4.top + (float) Math.floor(group4.height() * 0.20998F - 0.06f) + 0.56f);


		Path bezier7Path = cache.bezier7Path;
		bezier7Path.reset();
		// Mirror of bezier6Path about x 0.5; its start x 0.58071 pairs with 0.41929, and its
		// straight section lies between x 0.588 and 0.646.
		bezier7Path.moveTo(group4.left + group4.width() * 0.58071F, group4.top + group4.height() * 0.20998F);
		bezier7Path.cubicTo(group4.left + group4.width() * 0.57487F, group4.top + group4.height() * 0.20998F, group4.left + group4.width() * 0.56901F, group4.top + group4.height() * 0.20823F, group4.left + group4.width() * 0.56386F, group4.top + group4.height() * 0.20463F);
		bezier7Path.cubicTo(group4.left + group4.width() * 0.55064F, group4.top + group4.height() * 0.19533F, group4.left + group4.width() * 0.54746F, group4.top + group4.height() * 0.17705F, group4.left + group4.width() * 0.55679F, group4.top + group4.height() * 0.1638F);
		bezier7Path.cubicTo(group4.left + group4.width() * 0.57713F, group4.top + group4.height() * 0.1349F, group4.left + group4.width() * 0.58789F, group4.top + group4.height() * 0.10095F, group4.left + group4.width() * 0.58789F, group4.top + group4.height() * 0.06558F);
		bezier7Path.lineTo(group4.left + group4.width() * 0.58789F, group4.top + group4.height() * 0.0293F);
		bezier7Path.cubicTo(group4.left + group4.width() * 0.58789F, group4.top + group4.height() * 0.0131F, group4.left + group4.width() * 0.60099F, group4.top, group4.left + group4.width() * 0.61719F, group4.top);
		bezier7Path.cubicTo(group4.left + group4.width() * 0.63338F, group4.top, group4.left + group4.width() * 0.64648F, group4.top + group4.height() * 0.0131F, group4.left + group4.width() * 0.64648F, group4.top + group4.height() * 0.0293F);
		bezier7Path.lineTo(group4.left + group4.width() * 0.64648F, group4.top + group4.height() * 0.06558F);
		bezier7Path.cubicTo(group4.left + group4.width() * 0.64648F, group4.top + group4.height() * 0.1131F, group4.left + group4.width() * 0.63204F, group4.top + group4.height() * 0.15874F, group4.left + group4.width() * 0.60469F, group4.top + group4.height() * 0.19756F);
		bezier7Path.cubicTo(group4.left + group4.width() * 0.59899F, group4.top + group4.height() * 0.20566F, group4.left + group4.width() * 0.58992F, group4.top + group4.height() * 0.20998F, group4.left + group4.width() * 0.58071F, group4.top + group4.height() * 0.20998F);
		bezier7Path.close();
		paint.reset();
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(mainGray);
		canvas.drawPath(bezier7Path, paint);

		RectF bezier8Rect = cache.bezier8Rect;
		bezier8Rect.set(group4.left + (float) Math.floor(group4.width() * 0.3533F - 0.22f) + 0.72f, group4.top + (float) Math.floor(group4.height() * 0.11914F + 0.21f) + 0.29f, group4.left + (float) Math.floor(group4.width() * 0.64648F + 0.23f) + 0.27f, group4.top + (float) Math.floor(group4.height() * 0.31458F + 0.18f) + 0.32f);


		Path bezier8Path = cache.bezier8Path;
		bezier8Path.reset();
		// A dome from x 0.353 to 0.646 whose top touches y 0.119 over x 0.5 and whose underside is
		// a nearly flat edge at y 0.314. It is filled gray across its whole width; bezier9Path
		// then repaints its right half.
		bezier8Path.moveTo(group4.left + group4.width() * 0.64648F, group4.top + group4.height() * 0.26562F);
		bezier8Path.cubicTo(group4.left + group4.width() * 0.64648F, group4.top + group4.height() * 0.27383F, group4.left + group4.width() * 0.6459F, group4.top + group4.height() * 0.28203F, group4.left + group4.width() * 0.64414F, group4.top + group4.height() * 0.29023F);
		bezier8Path.cubicTo(group4.left + group4.width() * 0.6418F, group4.top + group4.height() * 0.30429F, group4.left + group4.width() * 0.62949F, group4.top + group4.height() * 0.31425F, group4.left + group4.width() * 0.61543F, group4.top + group4.height() * 0.31425F);
		bezier8Path.lineTo(group4.left + group4.width() * 0.38926F, group4.top + group4.height() * 0.31425F);
		bezier8Path.cubicTo(group4.left + group4.width() * 0.37344F, group4.top + group4.height() * 0.3166F, group4.left + group4.width() * 0.35821F, group4.top + group4.height() * 0.30605F, group4.left + group4.width() * 0.35528F, group4.top + group4.height() * 0.29023F);
		bezier8Path.cubicTo(group4.left + group4.width() * 0.35176F, group4.top + group4.height() * 0.26914F, group4.left + group4.width() * 0.35293F, group4.top + group4.height() * 0.24746F, group4.left + group4.width() * 0.35879F, group4.top + group4.height() * 0.22636F);
		bezier8Path.cubicTo(group4.left + group4.width() * 0.37227F, group4.top + group4.height() * 0.1748F, group4.left + group4.width() * 0.41504F, group4.top + group4.height() * 0.13379F, group4.left + group4.width() * 0.46777F, group4.top + group4.height() * 0.12266F);
		bezier8Path.cubicTo(group4.left + group4.width() * 0.47832F, group4.top + group4.height() * 0.12031F, group4.left + group4.width() * 0.48945F, group4.top + group4.height() * 0.11914F, group4.left + group4.width() * 0.5F, group4.top + group4.height() * 0.11914F);
		bezier8Path.cubicTo(group4.left + group4.width() * 0.5334F, group4.top + group4.height() * 0.11914F, group4.left + group4.width() * 0.56563F, group4.top + group4.height() * 0.13027F, group4.left + group4.width() * 0.59199F, group4.top + group4.height() * 0.15137F);
		bezier8Path.cubicTo(group4.left + group4.width() * 0.62656F, group4.top + group4.height() * 0.17949F, group4.left + group4.width() * 0.64648F, group4.top + group4.height() * 0.22109F, group4.left + group4.width() * 0.64648F, group4.top + group4.height() * 0.26562F);
		bezier8Path.close();
		paint.reset();
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(gray);
		canvas.drawPath(bezier8Path, paint);

		RectF bezier9Rect = cache.bezier9Rect;
		bezier9Rect.set(group4.left + (float) Math.floor(group4.width() * 0.5F + 0.5f) + 0f, group4.top + (float) Math.floor(group4.height() * 0.11914F + 0.21f) + 0.29f, group4.left + (float) Math.floor(group4.width() * 0.64648F + 0.23f) + 0.27f, group4.top + (float) Math.floor(group4.height() * 0.31425F + 0.19f) + 0.31f);


		Path bezier9Path = cache.bezier9Path;
		bezier9Path.reset();
		// Same outline as bezier8Path from x 0.5 rightward, closed by a straight vertical edge at
		// x 0.5 from y 0.314 up to the dome top at 0.119. Filled second in mainGray, it covers the
		// right half of the gray dome and leaves only the left half gray.
		bezier9Path.moveTo(group4.left + group4.width() * 0.64648F, group4.top + group4.height() * 0.26562F);
		bezier9Path.cubicTo(group4.left + group4.width() * 0.64648F, group4.top + group4.height() * 0.27383F, group4.left + group4.width() * 0.6459F, group4.top + group4.height() * 0.28203F, group4.left + group4.width() * 0.64414F, group4.top + group4.height() * 0.29023F);
		bezier9Path.cubicTo(group4.left + group4.width() * 0.6418F, group4.top + group4.height() * 0.30429F, group4.left + group4.width() * 0.62949F, group4.top + group4.height() * 0.31425F, group4.left + group4.width() * 0.61543F, group4.top + group4.height() * 0.31425F);
		bezier9Path.lineTo(group4.left + group4.width() * 0.5F, group4.top + group4.height() * 0.31425F);
		bezier9Path.lineTo(group4.left + group4.width() * 0.5F, group4.top + group4.height() * 0.11914F);
		bezier9Path.cubicTo(group4.left + group4.width() * 0.5334F, group4.top + group4.height() * 0.11914F, group4.left + group4.width() * 0.56563F, group4.top + group4.height() * 0.13027F, group4.left + group4.width() * 0.59199F, group4.top + group4.height() * 0.15137F);
		bezier9Path.cubicTo(group4.left + group4.width() * 0.62656F, group4.top + group4.height() * 0.17949F, group4.left + group4.width() * 0.64648F, group4.top + group4.height() * 0.22109F, group4.left + group4.width() * 0.64648F, group4.top + group4.height() * 0.26562F);
		bezier9Path.close();
		paint.reset();
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(mainGray);
		canvas.drawPath(bezier9Path, paint);

		RectF bezier10Rect = cache.bezier10Rect;
		bezier10Rect.set(group4.left + (float) Math.floor(group4.width() * 0.11942F + 0.2f) + 0.3f, group4.top + (float) Math.floor(group4.height() * 0.29434F - 0.1f) + 0.6f, group4.left + (float) Math.floor(group4.width() * 0.88058F - 0.2f) + 0.7f, group4.top + (float) Math.floor(group4.height() * 1F + 0.5f) + 0f);


		Path bezier10Path = cache.bezier10Path;
		bezier10Path.reset();
		// Largest shape: spans x about 0.12 to 0.88 and y 0.294 to 1.0, with a straight top edge
		// between (0.29785, 0.29434) and (0.70215, 0.29492) and a rounded lower outline meeting at
		// the bottom centre. Filled pink across its whole width.
		bezier10Path.moveTo(group4.left + group4.width() * 0.8709F, group4.top + group4.height() * 0.7039F);
		bezier10Path.cubicTo(group4.left + group4.width() * 0.83984F, group4.top + group4.height() * 0.84512F, group4.left + group4.width() * 0.72793F, group4.top + group4.height() * 0.95898F, group4.left + group4.width() * 0.58672F, group4.top + group4.height() * 0.99004F);
		bezier10Path.cubicTo(group4.left + group4.width() * 0.55801F, group4.top + group4.height() * 0.99648F, group4.left + group4.width() * 0.5293F, group4.top + group4.height() * 1F, group4.left + group4.width() * 0.50059F, group4.top + group4.height() * 1F);
		bezier10Path.lineTo(group4.left + group4.width() * 0.5F, group4.top + group4.height() * 1F);
		bezier10Path.cubicTo(group4.left + group4.width() * 0.39922F, group4.top + group4.height() * 1F, group4.left + group4.width() * 0.30312F, group4.top + group4.height() * 0.95879F, group4.left + group4.width() * 0.23105F, group4.top + group4.height() * 0.88613F);
		bezier10Path.cubicTo(group4.left + group4.width() * 0.13789F, group4.top + group4.height() * 0.79355F, group4.left + group4.width() * 0.0998F, group4.top + group4.height() * 0.66055F, group4.left + group4.width() * 0.1291F, group4.top + group4.height() * 0.53047F);
		bezier10Path.cubicTo(group4.left + group4.width() * 0.15137F, group4.top + group4.height() * 0.43086F, group4.left + group4.width() * 0.21348F, group4.top + group4.height() * 0.34648F, group4.left + group4.width() * 0.29785F, group4.top + group4.height() * 0.29434F);
		bezier10Path.lineTo(group4.left + group4.width() * 0.5F, group4.top + group4.height() * 0.29492F);
		bezier10Path.lineTo(group4.left + group4.width() * 0.70215F, group4.top + group4.height() * 0.29492F);
		bezier10Path.cubicTo(group4.left + group4.width() * 0.72617F, group4.top + group4.height() * 0.31016F, group4.left + group4.width() * 0.74844F, group4.top + group4.height() * 0.32773F, group4.left + group4.width() * 0.76895F, group4.top + group4.height() * 0.34824F);
		bezier10Path.cubicTo(group4.left + group4.width() * 0.86211F, group4.top + group4.height() * 0.44082F, group4.left + group4.width() * 0.9002F, group4.top + group4.height() * 0.57383F, group4.left + group4.width() * 0.8709F, group4.top + group4.height() * 0.7039F);
		bezier10Path.close();
		paint.reset();
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(pink);
		canvas.drawPath(bezier10Path, paint);

		RectF bezier11Rect = cache.bezier11Rect;
		bezier11Rect.set(group4.left + (float) Math.floor(group4.width() * 0.5F + 0.5f) + 0f, group4.top + (float) Math.floor(group4.height() * 0.29492F - 0.12f) + 0.62f, group4.left + (float) Math.floor(group4.width() * 0.88058F - 0.2f) + 0.7f, group4.top + (float) Math.floor(group4.height() * 1F - 0.5f) + 1f);


		Path bezier11Path = cache.bezier11Path;
		bezier11Path.reset();
		// The part of bezier10Path right of x 0.5: it follows the same outline from the right side
		// down to the bottom centre, then returns straight up x 0.5 to the top edge. Filled red
		// over the pink body, it leaves pink visible only on the left.
		bezier11Path.moveTo(group4.left + group4.width() * 0.8709F, group4.top + group4.height() * 0.7039F);
		bezier11Path.cubicTo(group4.left + group4.width() * 0.83984F, group4.top + group4.height() * 0.84512F, group4.left + group4.width() * 0.72793F, group4.top + group4.height() * 0.95898F, group4.left + group4.width() * 0.58672F, group4.top + group4.height() * 0.99004F);
		bezier11Path.cubicTo(group4.left + group4.width() * 0.55801F, group4.top + group4.height() * 0.99648F, group4.left + group4.width() * 0.5293F, group4.top + group4.height() * 1F, group4.left + group4.width() * 0.50059F, group4.top + group4.height() * 1F);
		bezier11Path.lineTo(group4.left + group4.width() * 0.5F, group4.top + group4.height() * 1F);
		bezier11Path.lineTo(group4.left + group4.width() * 0.5F, group4.top + group4.height() * 0.29492F);
		bezier11Path.lineTo(group4.left + group4.width() * 0.70215F, group4.top + group4.height() * 0.29492F);
		bezier11Path.cubicTo(group4.left + group4.width() * 0.72617F, group4.top + group4.height() * 0.31016F, group4.left + group4.width() * 0.74844F, group4.top + group4.height() * 0.32773F, group4.left + group4.width() * 0.76895F, group4.top + group4.height() * 0.34824F);
		bezier11Path.cubicTo(group4.left + group4.width() * 0.86211F, group4.top + group4.height() * 0.44082F, group4.left + group4.width() * 0.9002F, group4.top + group4.height() * 0.57383F, group4.left + group4.width() * 0.8709F, group4.top + group4.height() * 0.7039F);
		bezier11Path.close();
		paint.reset();
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(red);
		canvas.drawPath(bezier11Path, paint);

		RectF ovalRect = cache.ovalRect;
		// Each edge is snapped as floor(v + a) + b with a + b = 0.5, which moves v to the nearest
		// value whose fractional part is b. With group4 at (4, 4) and size 92: left = 4 +
		// floor(53.67 + 0.5) = 58, top = 4 + floor(43.19 − 0.4) + 0.9 = 46.9, right = 4 +
		// floor(71.81 + 0.4) + 0.1 = 76.1, bottom = 4 + floor(60.82 − 0.3) + 0.8 = 64.8, an 18.1
		// by 17.9 oval right of centre.
		ovalRect.set(group4.left + (float) Math.floor(group4.width() * 0.58333F + 0.5f) + 0f, group4.top + (float) Math.floor(group4.height() * 0.46944F - 0.4f) + 0.9f, group4.left + (float) Math.floor(group4.width() * 0.78056F + 0.4f) + 0.1f, group4.top + (float) Math.floor(group4.height() * 0.66111F - 0.3f) + 0.8f);

		Path ovalPath = cache.ovalPath;
		ovalPath.reset();
		// addOval puts one ellipse inscribed in ovalRect into the freshly reset path; CW only
		// fixes the contour's direction, which would matter only if another contour shared this
		// path.
		ovalPath.addOval(ovalRect, Path.Direction.CW);
		paint.reset();
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(mainGray);
		canvas.drawPath(ovalPath, paint);

		RectF bezier14Rect = cache.bezier14Rect;
		bezier14Rect.set(group4.left + (float) Math.floor(group4.width() * 0.23633F - 0.01f) + 0.51f, group4.top + (float) Math.floor(group4.height() * 0.47051F - 0.44f) + 0.94f, group4.left + (float) Math.floor(group4.width() * 0.4123F - 0.34f) + 0.84f, group4.top + (float) Math.floor(group4.height() * 0.82197F - 0.09f) + 0.59f);


		Path bezier14Path = cache.bezier14Path;
		bezier14Path.reset();
		// Two ellipses in one gray path on the left of the body, each built from four cubic
		// quarter arcs. The first is centred near (0.324, 0.558) with radius about 0.088; the
		// second, begun after close and moveTo, is centred at (0.354, 0.763) with radius about
		// 0.059.
		bezier14Path.moveTo(group4.left + group4.width() * 0.4123F, group4.top + group4.height() * 0.5583F);
		bezier14Path.cubicTo(group4.left + group4.width() * 0.4123F, group4.top + group4.height() * 0.60679F, group4.left + group4.width() * 0.37291F, group4.top + group4.height() * 0.64609F, group4.left + group4.width() * 0.32432F, group4.top + group4.height() * 0.64609F);
		bezier14Path.cubicTo(group4.left + group4.width() * 0.27572F, group4.top + group4.height() * 0.64609F, group4.left + group4.width() * 0.23633F, group4.top + group4.height() * 0.60679F, group4.left + group4.width() * 0.23633F, group4.top + group4.height() * 0.5583F);
		bezier14Path.cubicTo(group4.left + group4.width() * 0.23633F, group4.top + group4.height() * 0.50981F, group4.left + group4.width() * 0.27572F, group4.top + group4.height() * 0.47051F, group4.left + group4.width() * 0.32432F, group4.top + group4.height() * 0.47051F);
		bezier14Path.cubicTo(group4.left + group4.width() * 0.37291F, group4.top + group4.height() * 0.47051F, group4.left + group4.width() * 0.4123F, group4.top + group4.height() * 0.50981F, group4.left + group4.width() * 0.4123F, group4.top + group4.height() * 0.5583F);
		bezier14Path.close();
		bezier14Path.moveTo(group4.left + group4.width() * 0.41221F, group4.top + group4.height() * 0.76348F);
		bezier14Path.cubicTo(group4.left + group4.width() * 0.41221F, group4.top + group4.height() * 0.79578F, group4.left + group4.width() * 0.38593F, group4.top + group4.height() * 0.82197F, group4.left + group4.width() * 0.35352F, group4.top + group4.height() * 0.82197F);
		bezier14Path.cubicTo(group4.left + group4.width() * 0.3211F, group4.top + group4.height() * 0.82197F, group4.left + group4.width() * 0.29482F, group4.top + group4.height() * 0.79578F, group4.left + group4.width() * 0.29482F, group4.top + group4.height() * 0.76348F);
		bezier14Path.cubicTo(group4.left + group4.width() * 0.29482F, group4.top + group4.height() * 0.73117F, group4.left + group4.width() * 0.3211F, group4.top + group4.height() * 0.70498F, group4.left + group4.width() * 0.35352F, group4.top + group4.height() * 0.70498F);
		bezier14Path.cubicTo(group4.left + group4.width() * 0.38593F, group4.top + group4.height() * 0.70498F, group4.left + group4.width() * 0.41221F, group4.top + group4.height() * 0.73117F, group4.left + group4.width() * 0.41221F, group4.top + group4.height() * 0.76348F);
		bezier14Path.close();
		paint.reset();
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(gray);
		canvas.drawPath(bezier14Path, paint);

		RectF oval4Rect = cache.oval4Rect;
		// Same snapping as ovalRect. With group4 (4, 4, 96, 96): left = 4 + floor(53.54 − 0.45) +
		// 0.95 = 57.95, top = 4 + floor(63.76 − 0.45) + 0.95 = 67.95, right = 4 + floor(64.02 +
		// 0.45) + 0.05 = 68.05, bottom = 4 + floor(73.73 − 0.35) + 0.85 = 77.85, a spot about 10
		// units across below the first oval.
		oval4Rect.set(group4.left + (float) Math.floor(group4.width() * 0.58194F - 0.45f) + 0.95f, group4.top + (float) Math.floor(group4.height() * 0.69306F - 0.45f) + 0.95f, group4.left + (float) Math.floor(group4.width() * 0.69583F + 0.45f) + 0.05f, group4.top + (float) Math.floor(group4.height() * 0.80139F - 0.35f) + 0.85f);

		Path oval4Path = cache.oval4Path;
		oval4Path.reset();
		oval4Path.addOval(oval4Rect, Path.Direction.CW);
		paint.reset();
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(mainGray);
		canvas.drawPath(oval4Path, paint);

		RectF bezier12Rect = cache.bezier12Rect;
		bezier12Rect.set(group4.left + (float) Math.floor(group4.width() * 0.29785F - 0.22f) + 0.72f, group4.top + (float) Math.floor(group4.height() * 0.23692F - 0.03f) + 0.53f, group4.left + (float) Math.floor(group4.width() * 0.70215F + 0.22f) + 0.28f, group4.top + (float) Math.floor(group4.height() * 0.4707F - 0.45f) + 0.95f);


		Path bezier12Path = cache.bezier12Path;
		bezier12Path.reset();
		// A lens-shaped band whose ends sit on the top corners of bezier10Path, (0.70215, 0.29492)
		// and (0.29785, 0.29434), with its upper edge passing (0.5, 0.23692) and its lower edge
		// (0.5, 0.4707). Filled after the pink and red body, it covers the body's upper strip in
		// gray.
		bezier12Path.moveTo(group4.left + group4.width() * 0.70215F, group4.top + group4.height() * 0.29492F);
		bezier12Path.cubicTo(group4.left + group4.width() * 0.6875F, group4.top + group4.height() * 0.39453F, group4.left + group4.width() * 0.60312F, group4.top + group4.height() * 0.4707F, group4.left + group4.width() * 0.5F, group4.top + group4.height() * 0.4707F);
		bezier12Path.cubicTo(group4.left + group4.width() * 0.39629F, group4.top + group4.height() * 0.4707F, group4.left + group4.width() * 0.31191F, group4.top + group4.height() * 0.39395F, group4.left + group4.width() * 0.29785F, group4.top + group4.height() * 0.29434F);
		bezier12Path.cubicTo(group4.left + group4.width() * 0.33301F, group4.top + group4.height() * 0.27207F, group4.left + group4.width() * 0.37168F, group4.top + group4.height() * 0.25508F, group4.left + group4.width() * 0.41328F, group4.top + group4.height() * 0.24629F);
		bezier12Path.cubicTo(group4.left + group4.width() * 0.44199F, group4.top + group4.height() * 0.23984F, group4.left + group4.width() * 0.47129F, group4.top + group4.height() * 0.23692F, group4.left + group4.width() * 0.5F, group4.top + group4.height() * 0.23692F);
		bezier12Path.cubicTo(group4.left + group4.width() * 0.57207F, group4.top + group4.height() * 0.23691F, group4.left + group4.width() * 0.64238F, group4.top + group4.height() * 0.25683F, group4.left + group4.width() * 0.70215F, group4.top + group4.height() * 0.29492F);
		bezier12Path.close();
		paint.reset();
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(gray);
		canvas.drawPath(bezier12Path, paint);

		RectF bezier13Rect = cache.bezier13Rect;
		bezier13Rect.set(group4.left + (float) Math.floor(group4.width() * 0.5F + 0.5f) + 0f, group4.top + (float) Math.floor(group4.height() * 0.23691F - 0.03f) + 0.53f, group4.left + (float) Math.floor(group4.width() * 0.70215F + 0.22f) + 0.28f, group4.top + (float) Math.floor(group4.height() * 0.4707F - 0.45f) + 0.95f);


		Path bezier13Path = cache.bezier13Path;
		bezier13Path.reset();
		// Right half of the band, closed by a straight edge at x 0.5 from the lower curve up to y
		// 0.23691. Filled last, in mainGray, it is the topmost shape of the figure.
		bezier13Path.moveTo(group4.left + group4.width() * 0.70215F, group4.top + group4.height() * 0.29492F);
		bezier13Path.cubicTo(group4.left + group4.width() * 0.6875F, group4.top + group4.height() * 0.39453F, group4.left + group4.width() * 0.60312F, group4.top + group4.height() * 0.4707F, group4.left + group4.width() * 0.5F, group4.top + group4.height() * 0.4707F);
		bezier13Path.lineTo(group4.left + group4.width() * 0.5F, group4.top + group4.height() * 0.23691F);
		bezier13Path.cubicTo(group4.left + group4.width() * 0.57207F, group4.top + group4.height() * 0.23691F, group4.left + group4.width() * 0.64238F, group4.top + group4.height() * 0.25683F, group4.left + group4.width() * 0.70215F, group4.top + group4.height() * 0.29492F);
		bezier13Path.close();
		paint.reset();
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(mainGray);
		canvas.drawPath(bezier13Path, paint);

	}

	/**
	 * Holds every object drawBtnDebug reuses, so a draw allocates nothing. Only drawBtnDebug reads
	 * it, through getInstance, and it rewrites the paths and the rectangles it uses on each call,
	 * so nothing carries meaning from one draw to the next.
	 */
	private static class CacheForBtnDebug {
		/**
		 * The one Paint shared by all thirteen fills in drawBtnDebug; each fill resets it before
		 * setting its own colour.
		 */
		public Paint paint;
		/**
		 * The inset box recomputed from the caller's rect on each draw; every coordinate in
		 * drawBtnDebug is a fraction of it.
		 */
		public RectF group4;
		public RectF bezier4Rect;
		public RectF bezier15Rect;
		public RectF bezier6Rect;
		public RectF bezier7Rect;
		public RectF bezier8Rect;
		public RectF bezier9Rect;
		public RectF bezier10Rect;
		public RectF bezier11Rect;
		public RectF ovalRect;
		public RectF bezier14Rect;
		public RectF oval4Rect;
		public RectF bezier12Rect;
		public RectF bezier13Rect;
		/**
		 * One Path per shape, emptied with reset and rebuilt on each draw, so its contents never
		 * depend on an earlier call's rect.
		 */
		public Path bezier4Path;
		public Path bezier15Path;
		public Path bezier6Path;
		public Path bezier7Path;
		public Path bezier8Path;
		public Path bezier9Path;
		public Path bezier10Path;
		public Path bezier11Path;
		public Path ovalPath;
		public Path bezier14Path;
		public Path oval4Path;
		public Path bezier12Path;
		public Path bezier13Path;

		/**
		 * Allocates each field once; the constructor is private so that only the holder's
		 * initializer creates the cache.
		 */
		private CacheForBtnDebug() {
			paint = new Paint();
			group4 = new RectF();
			bezier4Rect = new RectF();
			bezier4Path = new Path();
			bezier15Rect = new RectF();
			bezier15Path = new Path();
			bezier6Rect = new RectF();
			bezier6Path = new Path();
			bezier7Rect = new RectF();
			bezier7Path = new Path();
			bezier8Rect = new RectF();
			bezier8Path = new Path();
			bezier9Rect = new RectF();
			bezier9Path = new Path();
			bezier10Rect = new RectF();
			bezier10Path = new Path();
			bezier11Rect = new RectF();
			bezier11Path = new Path();
			ovalRect = new RectF();
			ovalPath = new Path();
			bezier14Rect = new RectF();
			bezier14Path = new Path();
			oval4Rect = new RectF();
			oval4Path = new Path();
			bezier12Rect = new RectF();
			bezier12Path = new Path();
			bezier13Rect = new RectF();
			bezier13Path = new Path();
		}

		/**
		 * Returns the one shared instance. The first call loads CacheForBtnDebugHolder, whose
		 * static initializer builds the cache; the JVM runs class initialization once and safely
		 * across threads, so no lock is needed here.
		 */
		static private CacheForBtnDebug getInstance() {
			return CacheForBtnDebugHolder.instance;
		}

		/**
		 * Lazy holder: the cache is built only when getInstance first touches this class, not when
		 * REFPaintCode itself is loaded.
		 */
		private static class CacheForBtnDebugHolder {
			private static CacheForBtnDebug instance = new CacheForBtnDebug();
		}
	}

	/**
	 * Draws the icon at its authored 44 by 44 size at the canvas origin. The frame passed equals
	 * the cache's originalFrame, so resizingBehaviorApply copies that frame unchanged and the
	 * canvas scale comes out as 1 on both axes.
	 */
	public static void drawBtnLogViewer(Canvas canvas, boolean btn_color) {
		drawBtnLogViewer(canvas, new RectF(0, 0, 44, 44), REFPaintCode.ResizingBehavior.AspectFit, btn_color);
	}

	/**
	 * Fills a circle whose colour depends on btn_color, then a white pattern on top, all in a
	 * 44-unit design box mapped into targetFrame. The canvas transform is changed only between
	 * save and restore, so the caller's matrix is the same after the call.
	 */
	public static void drawBtnLogViewer(Canvas canvas, RectF targetFrame, REFPaintCode.ResizingBehavior resizing, boolean btn_color) {
		CacheForBtnLogViewer cache = CacheForBtnLogViewer.getInstance();
		Paint paint = cache.paint;

		int white = Color.argb(255, 255, 255, 255);
		int red = Color.argb(255, 229, 0, 39);
		// btn_color true paints the circle red and false paints it mainGray; the white pattern is
		// identical in both cases.
		int alpha_grey = btn_color ? red : mainGray;
		// Must come before translate and scale; the restore at the end undoes both. Without this
		// pair the transform would stay on the caller's canvas and compound with later drawing.
		canvas.save();

		RectF resizedFrame = cache.resizedFrame;
		// Writes into the cached resizedFrame where the 44 by 44 box lands in targetFrame. For
		// targetFrame (0, 0, 100, 50) and AspectFit, the ratio is min(100/44, 50/44) ≈ 1.136, so
		// resizedFrame is the 50 by 50 square (25, 0, 75, 50).
		resizingBehaviorApply(resizing, cache.originalFrame, targetFrame, resizedFrame);
		// Translate comes before scale so that design point (0, 0) lands on resizedFrame's
		// top-left corner. In the example above, design point (22, 22) maps to (25 + 22 × 1.136, 0
		// + 22 × 1.136) = (50, 25), the centre of the target.
		canvas.translate(resizedFrame.left, resizedFrame.top);
		// The x and y factors are computed separately; they are equal for AspectFit, AspectFill
		// and Center because the design box is square, but differ under Stretch, where the circle
		// becomes an ellipse. The divisor 44 must equal the size of originalFrame, or the artwork
		// would not fill resizedFrame.
		canvas.scale(resizedFrame.width() / 44, resizedFrame.height() / 44);


		RectF ovalRect = cache.ovalRect;
		// Circle inset 2 units from each side of the 44-unit box, 40 units across; at scale 2 it
		// covers units 4 to 84 of the target.
		ovalRect.set(2F, 2F, 42F, 42F);

		Path ovalPath = cache.ovalPath;
		ovalPath.reset();
		ovalPath.addOval(ovalRect, Path.Direction.CW);
		paint.reset();
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.FILL);
		// The circle is filled first so the white shapes drawn next sit on top of it.
		paint.setColor(alpha_grey);
		canvas.drawPath(ovalPath, paint);

		RectF rect34754Rect = cache.rect34754Rect;
		rect34754Rect.set(10F, 11F, 33F, 34F);

		Path rect34754Path = cache.rect34754Path;
		rect34754Path.reset();
		// One Path holds the whole white pattern: three rows (y about 11–17.4, 19.3–25.7 and
		// 27.6–34) of five columns (x about 10–13, 15–18, 20–23, 25–28 and 30–33). Each cell holds
		// either a narrow upright stroke with a short flag at its top left and a foot across its
		// bottom, or a capsule outline. This first contour is the stroke in the second column of
		// the top row.
		rect34754Path.moveTo(16.75F, 11F);
		rect34754Path.cubicTo(16.64F, 11F, 16.53F, 11.05F, 16.45F, 11.13F);
		rect34754Path.lineTo(15.1F, 12.51F);
		rect34754Path.cubicTo(14.92F, 12.69F, 14.92F, 12.98F, 15.09F, 13.16F);
		rect34754Path.cubicTo(15.27F, 13.34F, 15.55F, 13.35F, 15.73F, 13.17F);
		rect34754Path.cubicTo(15.73F, 13.17F, 15.73F, 13.17F, 15.74F, 13.16F);
		rect34754Path.lineTo(16.32F, 12.57F);
		rect34754Path.lineTo(16.32F, 16.52F);
		rect34754Path.lineTo(15.42F, 16.52F);
		rect34754Path.cubicTo(15.17F, 16.51F, 14.96F, 16.71F, 14.96F, 16.97F);
		rect34754Path.cubicTo(14.96F, 17.22F, 15.16F, 17.43F, 15.4F, 17.43F);
		rect34754Path.cubicTo(15.41F, 17.43F, 15.41F, 17.43F, 15.42F, 17.43F);
		rect34754Path.lineTo(16.69F, 17.43F);
		rect34754Path.cubicTo(16.74F, 17.44F, 16.79F, 17.44F, 16.84F, 17.43F);
		rect34754Path.lineTo(17.67F, 17.43F);
		rect34754Path.cubicTo(17.91F, 17.44F, 18.12F, 17.24F, 18.12F, 16.98F);
		rect34754Path.cubicTo(18.13F, 16.73F, 17.93F, 16.52F, 17.68F, 16.52F);
		rect34754Path.cubicTo(17.68F, 16.52F, 17.67F, 16.52F, 17.67F, 16.52F);
		rect34754Path.lineTo(17.22F, 16.52F);
		rect34754Path.lineTo(17.22F, 11.46F);
		rect34754Path.cubicTo(17.22F, 11.21F, 17.02F, 11F, 16.77F, 11F);
		rect34754Path.cubicTo(16.76F, 11F, 16.76F, 11F, 16.75F, 11F);
		rect34754Path.close();
		rect34754Path.moveTo(21.71F, 11F);
		rect34754Path.cubicTo(21.6F, 11F, 21.49F, 11.05F, 21.41F, 11.13F);
		rect34754Path.lineTo(20.06F, 12.51F);
		rect34754Path.cubicTo(19.88F, 12.69F, 19.88F, 12.98F, 20.05F, 13.16F);
		rect34754Path.cubicTo(20.22F, 13.35F, 20.5F, 13.35F, 20.68F, 13.18F);
		rect34754Path.cubicTo(20.69F, 13.17F, 20.69F, 13.17F, 20.7F, 13.16F);
		rect34754Path.lineTo(21.28F, 12.57F);
		rect34754Path.lineTo(21.28F, 16.52F);
		rect34754Path.lineTo(20.38F, 16.52F);
		rect34754Path.cubicTo(20.13F, 16.51F, 19.93F, 16.71F, 19.92F, 16.97F);
		rect34754Path.cubicTo(19.92F, 17.22F, 20.12F, 17.43F, 20.37F, 17.43F);
		rect34754Path.cubicTo(20.37F, 17.43F, 20.37F, 17.43F, 20.38F, 17.43F);
		rect34754Path.lineTo(21.65F, 17.43F);
		rect34754Path.cubicTo(21.7F, 17.44F, 21.75F, 17.44F, 21.8F, 17.43F);
		rect34754Path.lineTo(22.63F, 17.43F);
		rect34754Path.cubicTo(22.88F, 17.44F, 23.08F, 17.24F, 23.08F, 16.98F);
		rect34754Path.cubicTo(23.09F, 16.73F, 22.89F, 16.52F, 22.64F, 16.52F);
		rect34754Path.cubicTo(22.64F, 16.52F, 22.63F, 16.52F, 22.63F, 16.52F);
		rect34754Path.lineTo(22.18F, 16.52F);
		rect34754Path.lineTo(22.18F, 11.46F);
		rect34754Path.cubicTo(22.18F, 11.21F, 21.98F, 11F, 21.73F, 11F);
		rect34754Path.cubicTo(21.72F, 11F, 21.72F, 11F, 21.71F, 11F);
		rect34754Path.close();
		// Outer contour of the capsule in the first column, traced from its top through its left
		// side, bottom and right side. Its inner contour, added further down, runs the opposite
		// way, and Path's default winding fill then fills only the ring between them, so the
		// circle colour shows through the middle.
		rect34754Path.moveTo(11.58F, 11F);
		rect34754Path.cubicTo(10.72F, 11F, 10.01F, 11.73F, 10.01F, 12.61F);
		rect34754Path.lineTo(10.01F, 15.83F);
		rect34754Path.cubicTo(10.01F, 16.71F, 10.72F, 17.44F, 11.58F, 17.44F);
		rect34754Path.cubicTo(12.45F, 17.44F, 13.16F, 16.71F, 13.16F, 15.83F);
		rect34754Path.lineTo(13.16F, 12.61F);
		rect34754Path.cubicTo(13.16F, 11.73F, 12.45F, 11F, 11.58F, 11F);
		rect34754Path.close();
		rect34754Path.moveTo(26.46F, 11F);
		rect34754Path.cubicTo(25.6F, 11F, 24.89F, 11.73F, 24.89F, 12.61F);
		rect34754Path.lineTo(24.89F, 15.83F);
		rect34754Path.cubicTo(24.89F, 16.71F, 25.6F, 17.44F, 26.46F, 17.44F);
		rect34754Path.cubicTo(27.33F, 17.44F, 28.04F, 16.71F, 28.04F, 15.83F);
		rect34754Path.lineTo(28.04F, 12.61F);
		rect34754Path.cubicTo(28.04F, 11.73F, 27.33F, 11F, 26.46F, 11F);
		rect34754Path.close();
		rect34754Path.moveTo(31.43F, 11F);
		rect34754Path.cubicTo(30.56F, 11F, 29.85F, 11.73F, 29.85F, 12.61F);
		rect34754Path.lineTo(29.85F, 15.83F);
		rect34754Path.cubicTo(29.85F, 16.71F, 30.56F, 17.44F, 31.43F, 17.44F);
		rect34754Path.cubicTo(32.29F, 17.44F, 33F, 16.71F, 33F, 15.83F);
		rect34754Path.lineTo(33F, 12.61F);
		rect34754Path.cubicTo(33F, 11.73F, 32.29F, 11F, 31.43F, 11F);
		rect34754Path.close();
		// Inner contour of the first-column capsule, about 0.9 units inside the outer one and
		// traced top, right, bottom, left, the reverse of the outer contour. The reversal is what
		// makes it a hole; traced the same way as the outer contour, the capsule would fill solid.
		rect34754Path.moveTo(11.58F, 11.92F);
		rect34754Path.cubicTo(11.96F, 11.92F, 12.26F, 12.22F, 12.26F, 12.61F);
		rect34754Path.lineTo(12.26F, 15.83F);
		rect34754Path.cubicTo(12.26F, 16.22F, 11.96F, 16.52F, 11.58F, 16.52F);
		rect34754Path.cubicTo(11.2F, 16.52F, 10.91F, 16.22F, 10.91F, 15.83F);
		rect34754Path.lineTo(10.91F, 12.61F);
		rect34754Path.cubicTo(10.91F, 12.22F, 11.2F, 11.92F, 11.58F, 11.92F);
		rect34754Path.close();
		rect34754Path.moveTo(26.46F, 11.92F);
		rect34754Path.cubicTo(26.85F, 11.92F, 27.14F, 12.22F, 27.14F, 12.61F);
		rect34754Path.lineTo(27.14F, 15.83F);
		rect34754Path.cubicTo(27.14F, 16.22F, 26.85F, 16.52F, 26.46F, 16.52F);
		rect34754Path.cubicTo(26.08F, 16.52F, 25.79F, 16.22F, 25.79F, 15.83F);
		rect34754Path.lineTo(25.79F, 12.61F);
		rect34754Path.cubicTo(25.79F, 12.22F, 26.08F, 11.92F, 26.46F, 11.92F);
		rect34754Path.close();
		rect34754Path.moveTo(31.43F, 11.92F);
		rect34754Path.cubicTo(31.81F, 11.92F, 32.1F, 12.22F, 32.1F, 12.61F);
		rect34754Path.lineTo(32.1F, 15.83F);
		rect34754Path.cubicTo(32.1F, 16.22F, 31.81F, 16.52F, 31.43F, 16.52F);
		rect34754Path.cubicTo(31.04F, 16.52F, 30.75F, 16.22F, 30.75F, 15.83F);
		rect34754Path.lineTo(30.75F, 12.61F);
		rect34754Path.cubicTo(30.75F, 12.22F, 31.04F, 11.92F, 31.43F, 11.92F);
		rect34754Path.close();
		// Second row begins: the same stroke shape, here in the first column; the strokes in the
		// third and fourth columns follow.
		rect34754Path.moveTo(11.79F, 19.28F);
		rect34754Path.cubicTo(11.68F, 19.28F, 11.57F, 19.33F, 11.49F, 19.41F);
		rect34754Path.lineTo(10.14F, 20.79F);
		rect34754Path.cubicTo(9.96F, 20.97F, 9.96F, 21.26F, 10.14F, 21.44F);
		rect34754Path.cubicTo(10.31F, 21.62F, 10.6F, 21.62F, 10.77F, 21.44F);
		rect34754Path.lineTo(11.36F, 20.85F);
		rect34754Path.lineTo(11.36F, 24.8F);
		rect34754Path.lineTo(10.46F, 24.8F);
		rect34754Path.cubicTo(10.21F, 24.79F, 10F, 24.99F, 10F, 25.25F);
		rect34754Path.cubicTo(10F, 25.5F, 10.2F, 25.71F, 10.44F, 25.71F);
		rect34754Path.cubicTo(10.45F, 25.71F, 10.45F, 25.71F, 10.46F, 25.71F);
		rect34754Path.lineTo(11.73F, 25.71F);
		rect34754Path.cubicTo(11.78F, 25.72F, 11.83F, 25.72F, 11.88F, 25.71F);
		rect34754Path.lineTo(12.71F, 25.71F);
		rect34754Path.cubicTo(12.95F, 25.72F, 13.16F, 25.52F, 13.16F, 25.26F);
		rect34754Path.cubicTo(13.17F, 25.01F, 12.97F, 24.8F, 12.72F, 24.8F);
		rect34754Path.cubicTo(12.71F, 24.8F, 12.71F, 24.8F, 12.71F, 24.8F);
		rect34754Path.lineTo(12.26F, 24.8F);
		rect34754Path.lineTo(12.26F, 19.74F);
		rect34754Path.cubicTo(12.26F, 19.49F, 12.05F, 19.28F, 11.81F, 19.28F);
		rect34754Path.cubicTo(11.8F, 19.28F, 11.8F, 19.28F, 11.79F, 19.28F);
		rect34754Path.close();
		rect34754Path.moveTo(21.71F, 19.28F);
		rect34754Path.cubicTo(21.6F, 19.28F, 21.49F, 19.33F, 21.41F, 19.41F);
		rect34754Path.lineTo(20.06F, 20.79F);
		rect34754Path.cubicTo(19.88F, 20.97F, 19.88F, 21.26F, 20.05F, 21.44F);
		rect34754Path.cubicTo(20.23F, 21.62F, 20.51F, 21.63F, 20.69F, 21.45F);
		rect34754Path.cubicTo(20.69F, 21.45F, 20.69F, 21.45F, 20.7F, 21.44F);
		rect34754Path.lineTo(21.28F, 20.85F);
		rect34754Path.lineTo(21.28F, 24.8F);
		rect34754Path.lineTo(20.38F, 24.8F);
		rect34754Path.cubicTo(20.13F, 24.79F, 19.93F, 24.99F, 19.92F, 25.25F);
		rect34754Path.cubicTo(19.92F, 25.5F, 20.12F, 25.71F, 20.37F, 25.71F);
		rect34754Path.cubicTo(20.37F, 25.71F, 20.37F, 25.71F, 20.38F, 25.71F);
		rect34754Path.lineTo(21.65F, 25.71F);
		rect34754Path.cubicTo(21.7F, 25.72F, 21.75F, 25.72F, 21.8F, 25.71F);
		rect34754Path.lineTo(22.63F, 25.71F);
		rect34754Path.cubicTo(22.88F, 25.72F, 23.08F, 25.52F, 23.08F, 25.26F);
		rect34754Path.cubicTo(23.09F, 25.01F, 22.89F, 24.8F, 22.64F, 24.8F);
		rect34754Path.cubicTo(22.64F, 24.8F, 22.63F, 24.8F, 22.63F, 24.8F);
		rect34754Path.lineTo(22.18F, 24.8F);
		rect34754Path.lineTo(22.18F, 19.74F);
		rect34754Path.cubicTo(22.18F, 19.49F, 21.98F, 19.28F, 21.73F, 19.28F);
		rect34754Path.cubicTo(21.72F, 19.28F, 21.72F, 19.28F, 21.71F, 19.28F);
		rect34754Path.close();
		rect34754Path.moveTo(26.68F, 19.28F);
		rect34754Path.cubicTo(26.56F, 19.28F, 26.45F, 19.33F, 26.37F, 19.41F);
		rect34754Path.lineTo(25.02F, 20.79F);
		rect34754Path.cubicTo(24.84F, 20.97F, 24.84F, 21.26F, 25.01F, 21.44F);
		rect34754Path.cubicTo(25.19F, 21.62F, 25.47F, 21.63F, 25.65F, 21.45F);
		rect34754Path.cubicTo(25.65F, 21.45F, 25.66F, 21.45F, 25.66F, 21.44F);
		rect34754Path.lineTo(26.24F, 20.85F);
		rect34754Path.lineTo(26.24F, 24.8F);
		rect34754Path.lineTo(25.34F, 24.8F);
		rect34754Path.cubicTo(25.09F, 24.79F, 24.89F, 24.99F, 24.88F, 25.25F);
		rect34754Path.cubicTo(24.88F, 25.5F, 25.08F, 25.71F, 25.33F, 25.71F);
		rect34754Path.cubicTo(25.33F, 25.71F, 25.34F, 25.71F, 25.34F, 25.71F);
		rect34754Path.lineTo(26.62F, 25.71F);
		rect34754Path.cubicTo(26.66F, 25.72F, 26.71F, 25.72F, 26.76F, 25.71F);
		rect34754Path.lineTo(27.59F, 25.71F);
		rect34754Path.cubicTo(27.84F, 25.72F, 28.04F, 25.52F, 28.05F, 25.26F);
		rect34754Path.cubicTo(28.05F, 25.01F, 27.85F, 24.8F, 27.6F, 24.8F);
		rect34754Path.cubicTo(27.6F, 24.8F, 27.59F, 24.8F, 27.59F, 24.8F);
		rect34754Path.lineTo(27.14F, 24.8F);
		rect34754Path.lineTo(27.14F, 19.74F);
		rect34754Path.cubicTo(27.14F, 19.49F, 26.94F, 19.28F, 26.69F, 19.28F);
		rect34754Path.cubicTo(26.68F, 19.28F, 26.68F, 19.28F, 26.68F, 19.28F);
		rect34754Path.close();
		// Second-row capsules in the second and fifth columns, again as outer contours followed
		// further down by reversed inner contours.
		rect34754Path.moveTo(16.54F, 19.28F);
		rect34754Path.cubicTo(15.68F, 19.28F, 14.97F, 20.01F, 14.97F, 20.89F);
		rect34754Path.lineTo(14.97F, 24.11F);
		rect34754Path.cubicTo(14.97F, 24.99F, 15.68F, 25.72F, 16.54F, 25.72F);
		rect34754Path.cubicTo(17.41F, 25.72F, 18.12F, 24.99F, 18.12F, 24.11F);
		rect34754Path.lineTo(18.12F, 20.89F);
		rect34754Path.cubicTo(18.12F, 20.01F, 17.41F, 19.28F, 16.54F, 19.28F);
		rect34754Path.close();
		rect34754Path.moveTo(31.43F, 19.28F);
		rect34754Path.cubicTo(30.56F, 19.28F, 29.85F, 20.01F, 29.85F, 20.89F);
		rect34754Path.lineTo(29.85F, 24.11F);
		rect34754Path.cubicTo(29.85F, 24.99F, 30.56F, 25.72F, 31.43F, 25.72F);
		rect34754Path.cubicTo(32.29F, 25.72F, 33F, 24.99F, 33F, 24.11F);
		rect34754Path.lineTo(33F, 20.89F);
		rect34754Path.cubicTo(33F, 20.01F, 32.29F, 19.28F, 31.43F, 19.28F);
		rect34754Path.close();
		rect34754Path.moveTo(16.54F, 20.2F);
		rect34754Path.cubicTo(16.92F, 20.2F, 17.22F, 20.5F, 17.22F, 20.89F);
		rect34754Path.lineTo(17.22F, 24.11F);
		rect34754Path.cubicTo(17.22F, 24.5F, 16.92F, 24.8F, 16.54F, 24.8F);
		rect34754Path.cubicTo(16.16F, 24.8F, 15.87F, 24.5F, 15.87F, 24.11F);
		rect34754Path.lineTo(15.87F, 20.89F);
		rect34754Path.cubicTo(15.87F, 20.5F, 16.16F, 20.2F, 16.54F, 20.2F);
		rect34754Path.close();
		rect34754Path.moveTo(31.43F, 20.2F);
		rect34754Path.cubicTo(31.81F, 20.2F, 32.1F, 20.5F, 32.1F, 20.89F);
		rect34754Path.lineTo(32.1F, 24.11F);
		rect34754Path.cubicTo(32.1F, 24.5F, 31.81F, 24.8F, 31.43F, 24.8F);
		rect34754Path.cubicTo(31.04F, 24.8F, 30.75F, 24.5F, 30.75F, 24.11F);
		rect34754Path.lineTo(30.75F, 20.89F);
		rect34754Path.cubicTo(30.75F, 20.5F, 31.04F, 20.2F, 31.43F, 20.2F);
		rect34754Path.close();
		// Third row: strokes in the first four columns and a capsule in the fifth, whose inner
		// contour is the last contour of the path.
		rect34754Path.moveTo(11.79F, 27.56F);
		rect34754Path.cubicTo(11.68F, 27.56F, 11.57F, 27.61F, 11.49F, 27.69F);
		rect34754Path.lineTo(10.14F, 29.07F);
		rect34754Path.cubicTo(9.96F, 29.25F, 9.96F, 29.54F, 10.14F, 29.72F);
		rect34754Path.cubicTo(10.31F, 29.9F, 10.6F, 29.9F, 10.77F, 29.72F);
		rect34754Path.lineTo(11.36F, 29.13F);
		rect34754Path.lineTo(11.36F, 33.07F);
		rect34754Path.lineTo(10.46F, 33.07F);
		rect34754Path.cubicTo(10.21F, 33.07F, 10F, 33.27F, 10F, 33.53F);
		rect34754Path.cubicTo(10F, 33.78F, 10.2F, 33.99F, 10.44F, 33.99F);
		rect34754Path.cubicTo(10.45F, 33.99F, 10.45F, 33.99F, 10.46F, 33.99F);
		rect34754Path.lineTo(11.73F, 33.99F);
		rect34754Path.cubicTo(11.78F, 34F, 11.83F, 34F, 11.88F, 33.99F);
		rect34754Path.lineTo(12.71F, 33.99F);
		rect34754Path.cubicTo(12.95F, 34F, 13.16F, 33.79F, 13.16F, 33.54F);
		rect34754Path.cubicTo(13.17F, 33.29F, 12.97F, 33.08F, 12.72F, 33.07F);
		rect34754Path.cubicTo(12.71F, 33.07F, 12.71F, 33.07F, 12.71F, 33.07F);
		rect34754Path.lineTo(12.26F, 33.07F);
		rect34754Path.lineTo(12.26F, 28.02F);
		rect34754Path.cubicTo(12.26F, 27.76F, 12.05F, 27.56F, 11.81F, 27.56F);
		rect34754Path.cubicTo(11.8F, 27.56F, 11.8F, 27.56F, 11.79F, 27.56F);
		rect34754Path.close();
		rect34754Path.moveTo(16.75F, 27.56F);
		rect34754Path.cubicTo(16.64F, 27.56F, 16.53F, 27.61F, 16.45F, 27.69F);
		rect34754Path.lineTo(15.1F, 29.07F);
		rect34754Path.cubicTo(14.92F, 29.25F, 14.92F, 29.54F, 15.1F, 29.72F);
		rect34754Path.cubicTo(15.28F, 29.9F, 15.56F, 29.9F, 15.74F, 29.72F);
		rect34754Path.lineTo(16.32F, 29.13F);
		rect34754Path.lineTo(16.32F, 33.07F);
		rect34754Path.lineTo(15.42F, 33.07F);
		rect34754Path.cubicTo(15.17F, 33.07F, 14.96F, 33.27F, 14.96F, 33.53F);
		rect34754Path.cubicTo(14.96F, 33.78F, 15.16F, 33.99F, 15.4F, 33.99F);
		rect34754Path.cubicTo(15.41F, 33.99F, 15.41F, 33.99F, 15.42F, 33.99F);
		rect34754Path.lineTo(16.69F, 33.99F);
		rect34754Path.cubicTo(16.74F, 34F, 16.79F, 34F, 16.84F, 33.99F);
		rect34754Path.lineTo(17.67F, 33.99F);
		rect34754Path.cubicTo(17.91F, 34F, 18.12F, 33.79F, 18.12F, 33.54F);
		rect34754Path.cubicTo(18.13F, 33.29F, 17.93F, 33.08F, 17.68F, 33.07F);
		rect34754Path.cubicTo(17.68F, 33.07F, 17.67F, 33.07F, 17.67F, 33.07F);
		rect34754Path.lineTo(17.22F, 33.07F);
		rect34754Path.lineTo(17.22F, 28.02F);
		rect34754Path.cubicTo(17.22F, 27.76F, 17.02F, 27.56F, 16.77F, 27.56F);
		rect34754Path.cubicTo(16.76F, 27.56F, 16.76F, 27.56F, 16.75F, 27.56F);
		rect34754Path.close();
		rect34754Path.moveTo(21.71F, 27.56F);
		rect34754Path.cubicTo(21.6F, 27.56F, 21.49F, 27.61F, 21.41F, 27.69F);
		rect34754Path.lineTo(20.06F, 29.07F);
		rect34754Path.cubicTo(19.88F, 29.25F, 19.88F, 29.54F, 20.05F, 29.72F);
		rect34754Path.cubicTo(20.23F, 29.9F, 20.51F, 29.91F, 20.69F, 29.73F);
		rect34754Path.cubicTo(20.69F, 29.73F, 20.69F, 29.73F, 20.7F, 29.72F);
		rect34754Path.lineTo(21.28F, 29.13F);
		rect34754Path.lineTo(21.28F, 33.07F);
		rect34754Path.lineTo(20.38F, 33.07F);
		rect34754Path.cubicTo(20.13F, 33.07F, 19.93F, 33.27F, 19.92F, 33.53F);
		rect34754Path.cubicTo(19.92F, 33.78F, 20.12F, 33.99F, 20.37F, 33.99F);
		rect34754Path.cubicTo(20.37F, 33.99F, 20.37F, 33.99F, 20.38F, 33.99F);
		rect34754Path.lineTo(21.65F, 33.99F);
		rect34754Path.cubicTo(21.7F, 34F, 21.75F, 34F, 21.8F, 33.99F);
		rect34754Path.lineTo(22.63F, 33.99F);
		rect34754Path.cubicTo(22.88F, 34F, 23.08F, 33.79F, 23.08F, 33.54F);
		rect34754Path.cubicTo(23.09F, 33.29F, 22.89F, 33.08F, 22.64F, 33.07F);
		rect34754Path.cubicTo(22.64F, 33.07F, 22.63F, 33.07F, 22.63F, 33.07F);
		rect34754Path.lineTo(22.18F, 33.07F);
		rect34754Path.lineTo(22.18F, 28.02F);
		rect34754Path.cubicTo(22.18F, 27.76F, 21.98F, 27.56F, 21.73F, 27.56F);
		rect34754Path.cubicTo(21.72F, 27.56F, 21.72F, 27.56F, 21.71F, 27.56F);
		rect34754Path.close();
		rect34754Path.moveTo(26.68F, 27.56F);
		rect34754Path.cubicTo(26.56F, 27.56F, 26.45F, 27.61F, 26.37F, 27.69F);
		rect34754Path.lineTo(25.02F, 29.07F);
		rect34754Path.cubicTo(24.84F, 29.25F, 24.84F, 29.54F, 25.01F, 29.72F);
		rect34754Path.cubicTo(25.19F, 29.9F, 25.47F, 29.91F, 25.65F, 29.73F);
		rect34754Path.cubicTo(25.65F, 29.73F, 25.66F, 29.73F, 25.66F, 29.72F);
		rect34754Path.lineTo(26.24F, 29.13F);
		rect34754Path.lineTo(26.24F, 33.07F);
		rect34754Path.lineTo(25.34F, 33.07F);
		rect34754Path.cubicTo(25.09F, 33.07F, 24.89F, 33.27F, 24.88F, 33.53F);
		rect34754Path.cubicTo(24.88F, 33.78F, 25.08F, 33.99F, 25.33F, 33.99F);
		rect34754Path.cubicTo(25.33F, 33.99F, 25.34F, 33.99F, 25.34F, 33.99F);
		rect34754Path.lineTo(26.62F, 33.99F);
		rect34754Path.cubicTo(26.66F, 34F, 26.71F, 34F, 26.76F, 33.99F);
		rect34754Path.lineTo(27.59F, 33.99F);
		rect34754Path.cubicTo(27.84F, 34F, 28.04F, 33.79F, 28.05F, 33.54F);
		rect34754Path.cubicTo(28.05F, 33.29F, 27.85F, 33.08F, 27.6F, 33.07F);
		rect34754Path.cubicTo(27.6F, 33.07F, 27.59F, 33.07F, 27.59F, 33.07F);
		rect34754Path.lineTo(27.14F, 33.07F);
		rect34754Path.lineTo(27.14F, 28.02F);
		rect34754Path.cubicTo(27.14F, 27.76F, 26.94F, 27.56F, 26.69F, 27.56F);
		rect34754Path.cubicTo(26.68F, 27.56F, 26.68F, 27.56F, 26.68F, 27.56F);
		rect34754Path.close();
		rect34754Path.moveTo(31.43F, 27.56F);
		rect34754Path.cubicTo(30.56F, 27.56F, 29.85F, 28.29F, 29.85F, 29.17F);
		rect34754Path.lineTo(29.85F, 32.39F);
		rect34754Path.cubicTo(29.85F, 33.27F, 30.56F, 34F, 31.43F, 34F);
		rect34754Path.cubicTo(32.29F, 34F, 33F, 33.27F, 33F, 32.39F);
		rect34754Path.lineTo(33F, 29.17F);
		rect34754Path.cubicTo(33F, 28.29F, 32.29F, 27.56F, 31.43F, 27.56F);
		rect34754Path.close();
		rect34754Path.moveTo(31.43F, 28.48F);
		rect34754Path.cubicTo(31.81F, 28.48F, 32.1F, 28.78F, 32.1F, 29.17F);
		rect34754Path.lineTo(32.1F, 32.39F);
		rect34754Path.cubicTo(32.1F, 32.78F, 31.81F, 33.08F, 31.43F, 33.08F);
		rect34754Path.cubicTo(31.04F, 33.08F, 30.75F, 32.78F, 30.75F, 32.39F);
		rect34754Path.lineTo(30.75F, 29.17F);
		rect34754Path.cubicTo(30.75F, 28.78F, 31.04F, 28.48F, 31.43F, 28.48F);
		rect34754Path.close();
		paint.reset();
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.FILL);
		// Every white contour is filled by this single drawPath call, so the pattern takes one
		// draw however many contours it has.
		paint.setColor(white);
		canvas.drawPath(rect34754Path, paint);

		// Pops the save made before the transform, returning the canvas to the caller's matrix and
		// clip.
		canvas.restore();

	}

	/**
	 * Cache for drawBtnLogViewer, built like the debug cache: one shared instance created on first
	 * use by its holder and mutated on each draw.
	 */
	private static class CacheForBtnLogViewer {
		public Paint paint;
		/**
		 * The authored 44 by 44 box; it is the source rectangle for resizingBehaviorApply and the
		 * draw code only reads it.
		 */
		public RectF originalFrame;
		/**
		 * Output slot for resizingBehaviorApply, overwritten on each draw and read at once for the
		 * translate and scale.
		 */
		public RectF resizedFrame;
		public RectF ovalRect;
		public RectF rect34754Rect;
		public Path ovalPath;
		public Path rect34754Path;

		private CacheForBtnLogViewer() {
			paint = new Paint();
			originalFrame = new RectF(0F, 0F, 44F, 44F);
			resizedFrame = new RectF();
			ovalRect = new RectF();
			ovalPath = new Path();
			rect34754Rect = new RectF();
			rect34754Path = new Path();
		}

		static private CacheForBtnLogViewer getInstance() {
			return CacheForBtnLogViewerHolder.instance;
		}

		private static class CacheForBtnLogViewerHolder {
			private static CacheForBtnLogViewer instance = new CacheForBtnLogViewer();
		}
	}

	/**
	 * Draws the icon at its authored size at the canvas origin; the frame passed equals
	 * originalFrame, so the scale is 1.
	 */
	public static void drawBtnLanguageKey(Canvas canvas, boolean btn_color) {
		drawBtnLanguageKey(canvas, new RectF(0, 0, 44, 44), REFPaintCode.ResizingBehavior.AspectFit, btn_color);
	}

	/**
	 * Same structure as drawBtnLogViewer: a red or mainGray circle, then one white multi-contour
	 * path, inside a save and restore that hold the translate and scale taken from
	 * resizingBehaviorApply.
	 */
	public static void drawBtnLanguageKey(Canvas canvas, RectF targetFrame, REFPaintCode.ResizingBehavior resizing, boolean btn_color) {
		CacheForBtnLanguageKey cache = CacheForBtnLanguageKey.getInstance();
		Paint paint = cache.paint;

		int white = Color.argb(255, 255, 255, 255);
		int red = Color.argb(255, 229, 0, 39);
		int alpha_grey = btn_color ? red : mainGray;
		canvas.save();

		RectF resizedFrame = cache.resizedFrame;
		resizingBehaviorApply(resizing, cache.originalFrame, targetFrame, resizedFrame);
		canvas.translate(resizedFrame.left, resizedFrame.top);
		canvas.scale(resizedFrame.width() / 44, resizedFrame.height() / 44);


		RectF ovalRect = cache.ovalRect;
		ovalRect.set(2F, 2F, 42F, 42F);

		Path ovalPath = cache.ovalPath;
		ovalPath.reset();
		ovalPath.addOval(ovalRect, Path.Direction.CW);
		paint.reset();
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(alpha_grey);
		canvas.drawPath(ovalPath, paint);

		RectF bezier6Rect = cache.bezier6Rect;
		bezier6Rect.set(10F, 10F, 34F, 34F);

		Path bezier6Path = cache.bezier6Path;
		bezier6Path.reset();
		// First of seven contours in one white path: a small quadrilateral from y 16.42 to 19.23
		// that lies inside the legged outline added later around x 13.5–19.2. Where contours
		// overlap, the winding fill rule and their directions decide whether the overlap is filled
		// or left open.
		bezier6Path.moveTo(16.5F, 16.42F);
		bezier6Path.lineTo(16.2F, 16.42F);
		bezier6Path.lineTo(15.64F, 19.23F);
		bezier6Path.lineTo(17.06F, 19.23F);
		bezier6Path.lineTo(16.5F, 16.42F);
		bezier6Path.close();
		// Small closed shape with a curved lower edge between x 27.88 and 30.23 and y 22.05–24.08,
		// inside the area of the right card.
		bezier6Path.moveTo(27.88F, 22.05F);
		bezier6Path.cubicTo(28.18F, 22.86F, 28.58F, 23.52F, 29.03F, 24.08F);
		bezier6Path.cubicTo(29.48F, 23.52F, 29.93F, 22.86F, 30.23F, 22.05F);
		bezier6Path.lineTo(27.88F, 22.05F);
		bezier6Path.close();
		// Right card: a rounded rectangle from y 14.27 to 34 and right edge x 34, whose left side
		// slants from (23.16, 14.27) to (24.98, 28.88) and ends in a tab reaching (21.37, 34) at
		// the bottom left.
		bezier6Path.moveTo(31.89F, 14.27F);
		bezier6Path.lineTo(23.16F, 14.27F);
		bezier6Path.lineTo(24.98F, 28.88F);
		bezier6Path.cubicTo(25.01F, 29.47F, 24.85F, 30.04F, 24.46F, 30.48F);
		bezier6Path.lineTo(21.37F, 34F);
		bezier6Path.lineTo(31.89F, 34F);
		bezier6Path.cubicTo(33.05F, 34F, 34F, 33.05F, 34F, 31.89F);
		bezier6Path.lineTo(34F, 16.42F);
		bezier6Path.cubicTo(34F, 15.26F, 33.05F, 14.27F, 31.89F, 14.27F);
		bezier6Path.close();
		// A glyph-like contour inside the right card, built from a horizontal bar at y
		// 20.64–22.05, a short stub above it between x 28.33 and 29.73, and two curved strokes
		// crossing below it with rounded ends near y 27.5.
		bezier6Path.moveTo(31.89F, 22.05F);
		bezier6Path.lineTo(31.7F, 22.05F);
		bezier6Path.cubicTo(31.3F, 23.33F, 30.67F, 24.33F, 30.01F, 25.13F);
		bezier6Path.cubicTo(30.53F, 25.6F, 31.08F, 25.99F, 31.63F, 26.42F);
		bezier6Path.cubicTo(31.93F, 26.66F, 31.98F, 27.1F, 31.74F, 27.41F);
		bezier6Path.cubicTo(31.49F, 27.71F, 31.05F, 27.76F, 30.75F, 27.52F);
		bezier6Path.cubicTo(30.15F, 27.05F, 29.59F, 26.65F, 29.03F, 26.14F);
		bezier6Path.cubicTo(28.47F, 26.65F, 27.96F, 27.05F, 27.36F, 27.52F);
		bezier6Path.cubicTo(27.06F, 27.76F, 26.62F, 27.71F, 26.37F, 27.41F);
		bezier6Path.cubicTo(26.13F, 27.1F, 26.18F, 26.66F, 26.48F, 26.42F);
		bezier6Path.cubicTo(27.03F, 25.99F, 27.54F, 25.6F, 28.05F, 25.13F);
		bezier6Path.cubicTo(27.39F, 24.33F, 26.81F, 23.33F, 26.41F, 22.05F);
		bezier6Path.lineTo(26.22F, 22.05F);
		bezier6Path.cubicTo(25.83F, 22.05F, 25.52F, 21.73F, 25.52F, 21.34F);
		bezier6Path.cubicTo(25.52F, 20.96F, 25.83F, 20.64F, 26.22F, 20.64F);
		bezier6Path.lineTo(28.33F, 20.64F);
		bezier6Path.lineTo(28.33F, 19.94F);
		bezier6Path.cubicTo(28.33F, 19.55F, 28.64F, 19.23F, 29.03F, 19.23F);
		bezier6Path.cubicTo(29.42F, 19.23F, 29.73F, 19.55F, 29.73F, 19.94F);
		bezier6Path.lineTo(29.73F, 20.64F);
		bezier6Path.lineTo(31.89F, 20.64F);
		bezier6Path.cubicTo(32.28F, 20.64F, 32.59F, 20.96F, 32.59F, 21.34F);
		bezier6Path.cubicTo(32.59F, 21.73F, 32.28F, 22.05F, 31.89F, 22.05F);
		bezier6Path.close();
		// Left card: a rounded rectangle from (10, 10) to about (23.6, 29.8) whose right edge is
		// the slanted line from (21.45, 11.85) to (23.58, 29.09), running next to the right card's
		// slanted side.
		bezier6Path.moveTo(21.45F, 11.85F);
		bezier6Path.cubicTo(21.31F, 10.79F, 20.41F, 10F, 19.35F, 10F);
		bezier6Path.lineTo(12.11F, 10F);
		bezier6Path.cubicTo(10.95F, 10F, 10F, 10.95F, 10F, 12.11F);
		bezier6Path.lineTo(10F, 27.67F);
		bezier6Path.cubicTo(10F, 28.84F, 10.95F, 29.78F, 12.11F, 29.78F);
		bezier6Path.cubicTo(16.31F, 29.78F, 19.34F, 29.78F, 23.2F, 29.78F);
		bezier6Path.cubicTo(23.4F, 29.55F, 23.57F, 29.4F, 23.58F, 29.09F);
		bezier6Path.cubicTo(23.58F, 29.02F, 21.45F, 11.92F, 21.45F, 11.85F);
		bezier6Path.close();
		// A contour inside the left card shaped like two legs joined by a flat top near y 15 and
		// by a horizontal span at y 20.64, each leg ending in a rounded foot near y 23.4.
		bezier6Path.moveTo(18.62F, 23.44F);
		bezier6Path.cubicTo(18.25F, 23.52F, 17.87F, 23.27F, 17.79F, 22.89F);
		bezier6Path.lineTo(17.35F, 20.64F);
		bezier6Path.lineTo(15.36F, 20.64F);
		bezier6Path.lineTo(14.91F, 22.89F);
		bezier6Path.cubicTo(14.83F, 23.27F, 14.47F, 23.52F, 14.08F, 23.44F);
		bezier6Path.cubicTo(13.7F, 23.36F, 13.45F, 22.99F, 13.53F, 22.61F);
		bezier6Path.lineTo(14.94F, 15.58F);
		bezier6Path.cubicTo(15.0F, 15.25F, 15.29F, 15.02F, 15.63F, 15.02F);
		bezier6Path.lineTo(17.08F, 15.02F);
		bezier6Path.cubicTo(17.41F, 15.02F, 17.7F, 15.25F, 17.77F, 15.58F);
		bezier6Path.lineTo(19.17F, 22.61F);
		bezier6Path.cubicTo(19.25F, 22.99F, 19.0F, 23.36F, 18.62F, 23.44F);
		bezier6Path.close();
		// Small tab below the left card, from (18.22, 31.19) across to (21.91, 31.19) and curving
		// down to about y 33.8, toward the right card's bottom-left tab at (21.37, 34).
		bezier6Path.moveTo(18.22F, 31.19F);
		bezier6Path.lineTo(18.34F, 32.15F);
		bezier6Path.cubicTo(18.42F, 32.8F, 18.85F, 33.46F, 19.55F, 33.79F);
		bezier6Path.cubicTo(20.88F, 32.32F, 20.08F, 33.21F, 21.91F, 31.19F);
		bezier6Path.lineTo(18.22F, 31.19F);
		bezier6Path.close();
		paint.reset();
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(white);
		// All seven contours are filled white together, on top of the circle.
		canvas.drawPath(bezier6Path, paint);

		canvas.restore();
	}

	/**
	 * Cache for drawBtnLanguageKey, one shared instance created on first use by its holder;
	 * originalFrame is the 44 by 44 design box and resizedFrame is rewritten on each draw.
	 */
	private static class CacheForBtnLanguageKey {
		public Paint paint;
		public RectF originalFrame;
		public RectF resizedFrame;
		public RectF ovalRect;
		public RectF bezier6Rect;
		public Path ovalPath;
		public Path bezier6Path;

		private CacheForBtnLanguageKey() {
			paint = new Paint();
			originalFrame = new RectF(0F, 0F, 44F, 44F);
			resizedFrame = new RectF();
			ovalRect = new RectF();
			ovalPath = new Path();
			bezier6Rect = new RectF();
			bezier6Path = new Path();
		}

		/**
		 * Returns the shared cache; the holder class is loaded, and the cache built, on the first
		 * call.
		 */
		static private CacheForBtnLanguageKey getInstance() {
			return CacheForBtnLanguageKeyHolder.instance;
		}

		private static class CacheForBtnLanguageKeyHolder {
			private static CacheForBtnLanguageKey instance = new CacheForBtnLanguageKey();
		}
	}

	/**
	 * Draws the icon at its authored 44 by 44 size at the canvas origin, with a scale of 1.
	 */
	public static void drawBtnLanguageRotation(Canvas canvas, boolean btn_color) {
		drawBtnLanguageRotation(canvas, new RectF(0, 0, 44, 44), REFPaintCode.ResizingBehavior.AspectFit, btn_color);
	}

	/**
	 * Same circle-then-white-path structure as the other 44-unit icons; the white path here is two
	 * overlapping bubble outlines with three round holes in the front one.
	 */
	public static void drawBtnLanguageRotation(Canvas canvas, RectF targetFrame, REFPaintCode.ResizingBehavior resizing, boolean btn_color) {
		CacheForBtnLanguageRotation cache = CacheForBtnLanguageRotation.getInstance();
		Paint paint = cache.paint;

		int white = Color.argb(255, 255, 255, 255);
		int red = Color.argb(255, 229, 0, 39);
		int alpha_grey = btn_color ? red : mainGray;
		canvas.save();

		RectF resizedFrame = cache.resizedFrame;
		resizingBehaviorApply(resizing, cache.originalFrame, targetFrame, resizedFrame);
		canvas.translate(resizedFrame.left, resizedFrame.top);
		canvas.scale(resizedFrame.width() / 44, resizedFrame.height() / 44);


		RectF ovalRect = cache.ovalRect;
		ovalRect.set(2F, 2F, 42F, 42F);

		Path ovalPath = cache.ovalPath;
		ovalPath.reset();
		ovalPath.addOval(ovalRect, Path.Direction.CW);
		paint.reset();
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(alpha_grey);
		canvas.drawPath(ovalPath, paint);

		RectF bezier3Rect = cache.bezier3Rect;
		bezier3Rect.set(8F, 10F, 36F, 33F);


		Path bezier3Path = cache.bezier3Path;
		bezier3Path.reset();
		// Front bubble: a rounded rectangle from (12.64, 10) to (36, 26.28) with a tail dropping
		// to (31.41, 29.55) on its lower right. It is traced leftward along the top, down the
		// left, along the bottom and up the right, counter-clockwise as seen on screen.
		bezier3Path.moveTo(33.93F, 10F);
		bezier3Path.lineTo(14.71F, 10F);
		bezier3Path.cubicTo(13.56F, 10F, 12.64F, 10.96F, 12.64F, 12.1F);
		bezier3Path.lineTo(12.64F, 24.18F);
		bezier3Path.cubicTo(12.64F, 25.35F, 13.59F, 26.28F, 14.71F, 26.28F);
		bezier3Path.lineTo(27.96F, 26.28F);
		bezier3Path.lineTo(30.95F, 29.34F);
		bezier3Path.cubicTo(31.08F, 29.47F, 31.24F, 29.55F, 31.41F, 29.55F);
		bezier3Path.cubicTo(31.77F, 29.55F, 32.08F, 29.27F, 32.08F, 28.88F);
		bezier3Path.lineTo(32.08F, 26.28F);
		bezier3Path.lineTo(33.93F, 26.28F);
		bezier3Path.cubicTo(35.08F, 26.28F, 36F, 25.32F, 36F, 24.18F);
		bezier3Path.lineTo(36F, 12.1F);
		bezier3Path.cubicTo(36F, 10.93F, 35.05F, 10F, 33.93F, 10F);
		bezier3Path.close();
		// Three round dots centred on y 18.45 at x 17.66, 24.4 and 31.11, each about 3.9 units
		// across. Each is traced bottom, left, top, right, the reverse of the bubble, so the
		// winding fill rule leaves them as holes through which the circle colour shows.
		bezier3Path.moveTo(17.66F, 20.4F);
		bezier3Path.cubicTo(16.61F, 20.4F, 15.74F, 19.52F, 15.74F, 18.45F);
		bezier3Path.cubicTo(15.74F, 17.39F, 16.61F, 16.51F, 17.66F, 16.51F);
		bezier3Path.cubicTo(18.71F, 16.51F, 19.58F, 17.39F, 19.58F, 18.45F);
		bezier3Path.cubicTo(19.58F, 19.52F, 18.73F, 20.4F, 17.66F, 20.4F);
		bezier3Path.close();
		bezier3Path.moveTo(24.4F, 20.4F);
		bezier3Path.cubicTo(23.35F, 20.4F, 22.47F, 19.52F, 22.47F, 18.45F);
		bezier3Path.cubicTo(22.47F, 17.39F, 23.35F, 16.51F, 24.4F, 16.51F);
		bezier3Path.cubicTo(25.45F, 16.51F, 26.32F, 17.39F, 26.32F, 18.45F);
		bezier3Path.cubicTo(26.32F, 19.52F, 25.45F, 20.4F, 24.4F, 20.4F);
		bezier3Path.close();
		bezier3Path.moveTo(31.11F, 20.4F);
		bezier3Path.cubicTo(30.06F, 20.4F, 29.19F, 19.52F, 29.19F, 18.45F);
		bezier3Path.cubicTo(29.19F, 17.39F, 30.06F, 16.51F, 31.11F, 16.51F);
		bezier3Path.cubicTo(32.16F, 16.51F, 33.03F, 17.39F, 33.03F, 18.45F);
		bezier3Path.cubicTo(33.03F, 19.52F, 32.16F, 20.4F, 31.11F, 20.4F);
		bezier3Path.close();
		// Back bubble at the lower left, from x 8 to 23.35 and y 20.11 to 33, with a small tail at
		// (11, 33). Its upper right edge follows the front bubble's corner at x 11.46 and y 27.53,
		// leaving a strip about 1.2 units wide between the bubbles where the circle colour shows.
		bezier3Path.moveTo(11.46F, 24.24F);
		bezier3Path.lineTo(11.46F, 20.11F);
		bezier3Path.lineTo(9.36F, 20.11F);
		bezier3Path.cubicTo(8.62F, 20.11F, 8F, 20.74F, 8F, 21.49F);
		bezier3Path.lineTo(8F, 29.42F);
		bezier3Path.cubicTo(7.98F, 30.23F, 8.59F, 30.85F, 9.36F, 30.85F);
		bezier3Path.lineTo(10.56F, 30.85F);
		bezier3Path.lineTo(10.56F, 32.56F);
		bezier3Path.cubicTo(10.56F, 32.79F, 10.77F, 33F, 11F, 33F);
		bezier3Path.cubicTo(11.13F, 33F, 11.23F, 32.95F, 11.31F, 32.87F);
		bezier3Path.lineTo(13.28F, 30.87F);
		bezier3Path.lineTo(21.99F, 30.87F);
		bezier3Path.cubicTo(22.73F, 30.87F, 23.35F, 30.25F, 23.35F, 29.5F);
		bezier3Path.lineTo(23.35F, 27.53F);
		bezier3Path.lineTo(14.71F, 27.53F);
		bezier3Path.cubicTo(12.92F, 27.53F, 11.46F, 26.05F, 11.46F, 24.24F);
		bezier3Path.close();
		paint.reset();
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(white);
		// Both bubbles and the dots are filled white in one call, on top of the circle.
		canvas.drawPath(bezier3Path, paint);

		canvas.restore();
	}

	/**
	 * Cache for drawBtnLanguageRotation, one shared instance created on first use by its holder
	 * and rewritten on each draw.
	 */
	private static class CacheForBtnLanguageRotation {
		public Paint paint;
		public RectF originalFrame;
		public RectF resizedFrame;
		public RectF ovalRect;
		public RectF bezier3Rect;
		public Path ovalPath;
		public Path bezier3Path;

		private CacheForBtnLanguageRotation() {
			paint = new Paint();
			originalFrame = new RectF(0F, 0F, 44F, 44F);
			resizedFrame = new RectF();
			ovalRect = new RectF();
			ovalPath = new Path();
			bezier3Rect = new RectF();
			bezier3Path = new Path();
		}

		static private CacheForBtnLanguageRotation getInstance() {
			return CacheForBtnLanguageRotationHolder.instance;
		}

		private static class CacheForBtnLanguageRotationHolder {
			private static CacheForBtnLanguageRotation instance = new CacheForBtnLanguageRotation();
		}
	}

	/**
	 * Draws the icon at its authored 44 by 44 size at the canvas origin, with a scale of 1.
	 */
	public static void drawBtnMore(Canvas canvas, boolean btn_color) {
		drawBtnMore(canvas, new RectF(0, 0, 44, 44), REFPaintCode.ResizingBehavior.AspectFit, btn_color);
	}

	/**
	 * Same circle-then-white-path structure as the other 44-unit icons; here the white path is
	 * three ellipses in a row.
	 */
	public static void drawBtnMore(Canvas canvas, RectF targetFrame, REFPaintCode.ResizingBehavior resizing, boolean btn_color) {
		CacheForBtnMore cache = CacheForBtnMore.getInstance();
		Paint paint = cache.paint;

		int white = Color.argb(255, 255, 255, 255);
		int red = Color.argb(255, 229, 0, 39);
		int alpha_grey = btn_color ? red : mainGray;
		canvas.save();

		RectF resizedFrame = cache.resizedFrame;
		resizingBehaviorApply(resizing, cache.originalFrame, targetFrame, resizedFrame);
		canvas.translate(resizedFrame.left, resizedFrame.top);
		canvas.scale(resizedFrame.width() / 44, resizedFrame.height() / 44);


		RectF ovalRect = cache.ovalRect;
		ovalRect.set(2F, 2F, 42F, 42F);

		Path ovalPath = cache.ovalPath;
		ovalPath.reset();
		ovalPath.addOval(ovalRect, Path.Direction.CW);
		paint.reset();
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(alpha_grey);
		canvas.drawPath(ovalPath, paint);

		RectF bezier2Rect = cache.bezier2Rect;
		bezier2Rect.set(9F, 19F, 35F, 26F);


		Path bezier2Path = cache.bezier2Path;
		bezier2Path.reset();
		// Three equal ellipses 6.5 units wide and 7 high, all centred on y 22.5 at x 12.25, 31.75
		// and 22, which are 9.75 units apart; each is four cubic quarter arcs. They do not
		// overlap, so contour order and direction do not change the fill.
		bezier2Path.moveTo(12.25F, 19F);
		bezier2Path.cubicTo(10.46F, 19F, 9F, 20.58F, 9F, 22.5F);
		bezier2Path.cubicTo(9F, 24.43F, 10.46F, 26F, 12.25F, 26F);
		bezier2Path.cubicTo(14.04F, 26F, 15.5F, 24.43F, 15.5F, 22.5F);
		bezier2Path.cubicTo(15.5F, 20.58F, 14.04F, 19F, 12.25F, 19F);
		bezier2Path.close();
		bezier2Path.moveTo(31.75F, 19F);
		bezier2Path.cubicTo(29.96F, 19F, 28.5F, 20.58F, 28.5F, 22.5F);
		bezier2Path.cubicTo(28.5F, 24.43F, 29.96F, 26F, 31.75F, 26F);
		bezier2Path.cubicTo(33.54F, 26F, 35F, 24.43F, 35F, 22.5F);
		bezier2Path.cubicTo(35F, 20.58F, 33.54F, 19F, 31.75F, 19F);
		bezier2Path.close();
		bezier2Path.moveTo(22F, 19F);
		bezier2Path.cubicTo(20.21F, 19F, 18.75F, 20.58F, 18.75F, 22.5F);
		bezier2Path.cubicTo(18.75F, 24.43F, 20.21F, 26F, 22F, 26F);
		bezier2Path.cubicTo(23.79F, 26F, 25.25F, 24.43F, 25.25F, 22.5F);
		bezier2Path.cubicTo(25.25F, 20.58F, 23.79F, 19F, 22F, 19F);
		bezier2Path.close();
		paint.reset();
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(white);
		canvas.drawPath(bezier2Path, paint);

		canvas.restore();
	}

	/**
	 * Cache for drawBtnMore, one shared instance created on first use by its holder and rewritten
	 * on each draw.
	 */
	private static class CacheForBtnMore {
		public Paint paint;
		public RectF originalFrame;
		public RectF resizedFrame;
		public RectF ovalRect;
		public RectF bezier2Rect;
		public Path ovalPath;
		public Path bezier2Path;

		private CacheForBtnMore() {
			paint = new Paint();
			originalFrame = new RectF(0F, 0F, 44F, 44F);
			resizedFrame = new RectF();
			ovalRect = new RectF();
			ovalPath = new Path();
			bezier2Rect = new RectF();
			bezier2Path = new Path();
		}

		static private CacheForBtnMore getInstance() {
			return CacheForBtnMoreHolder.instance;
		}

		private static class CacheForBtnMoreHolder {
			private static CacheForBtnMore instance = new CacheForBtnMore();
		}
	}

	/**
	 * Draws the icon at its authored 44 by 44 size at the canvas origin, with a scale of 1.
	 */
	public static void drawBtnLanguageLongLabels(Canvas canvas, boolean btn_color) {
		drawBtnLanguageLongLabels(canvas, new RectF(0, 0, 44, 44), REFPaintCode.ResizingBehavior.AspectFit, btn_color);
	}

	/**
	 * Same circle-then-white-path structure as the other 44-unit icons; the white path is a
	 * double-headed arrow beneath a single larger outline.
	 */
	public static void drawBtnLanguageLongLabels(Canvas canvas, RectF targetFrame, REFPaintCode.ResizingBehavior resizing, boolean btn_color) {
		CacheForBtnLanguageLongLabels cache = CacheForBtnLanguageLongLabels.getInstance();
		Paint paint = cache.paint;

		int white = Color.argb(255, 255, 255, 255);
		int red = Color.argb(255, 229, 0, 39);
		int alpha_grey = btn_color ? red : mainGray;
		canvas.save();

		RectF resizedFrame = cache.resizedFrame;
		resizingBehaviorApply(resizing, cache.originalFrame, targetFrame, resizedFrame);
		canvas.translate(resizedFrame.left, resizedFrame.top);
		canvas.scale(resizedFrame.width() / 44, resizedFrame.height() / 44);


		RectF ovalRect = cache.ovalRect;
		ovalRect.set(2F, 2F, 42F, 42F);

		Path ovalPath = cache.ovalPath;
		ovalPath.reset();
		ovalPath.addOval(ovalRect, Path.Direction.CW);
		paint.reset();
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(alpha_grey);
		canvas.drawPath(ovalPath, paint);

		RectF bezier3Rect = cache.bezier3Rect;
		bezier3Rect.set(10F, 9F, 35F, 34F);

		Path bezier3Path = cache.bezier3Path;
		bezier3Path.reset();
		// Double-headed arrow along the bottom: a bar from x 14.17 to 30.83 between y 29.88 and
		// 31.96, with a rounded arrowhead at each end reaching x about 10.08 and 34.92 and
		// spanning y 27.8 to 34.
		bezier3Path.moveTo(34.5F, 30.12F);
		bezier3Path.lineTo(31.86F, 28.07F);
		bezier3Path.cubicTo(31.58F, 27.85F, 31.34F, 27.79F, 31.14F, 27.89F);
		bezier3Path.cubicTo(30.93F, 27.98F, 30.83F, 28.21F, 30.83F, 28.57F);
		bezier3Path.lineTo(30.83F, 29.88F);
		bezier3Path.lineTo(14.17F, 29.88F);
		bezier3Path.lineTo(14.17F, 28.57F);
		bezier3Path.cubicTo(14.17F, 28.21F, 14.07F, 27.98F, 13.87F, 27.89F);
		bezier3Path.cubicTo(13.66F, 27.79F, 13.42F, 27.85F, 13.14F, 28.07F);
		bezier3Path.lineTo(10.5F, 30.12F);
		bezier3Path.cubicTo(10.22F, 30.34F, 10.08F, 30.61F, 10.08F, 30.92F);
		bezier3Path.cubicTo(10.08F, 31.24F, 10.22F, 31.5F, 10.5F, 31.72F);
		bezier3Path.lineTo(13.14F, 33.77F);
		bezier3Path.cubicTo(13.42F, 33.99F, 13.66F, 34.05F, 13.87F, 33.95F);
		bezier3Path.cubicTo(14.07F, 33.86F, 14.17F, 33.63F, 14.17F, 33.27F);
		bezier3Path.lineTo(14.17F, 31.96F);
		bezier3Path.lineTo(30.83F, 31.96F);
		bezier3Path.lineTo(30.83F, 33.27F);
		bezier3Path.cubicTo(30.83F, 33.63F, 30.93F, 33.86F, 31.14F, 33.95F);
		bezier3Path.cubicTo(31.34F, 34.05F, 31.58F, 33.99F, 31.86F, 33.77F);
		bezier3Path.lineTo(34.5F, 31.72F);
		bezier3Path.cubicTo(34.78F, 31.5F, 34.92F, 31.24F, 34.92F, 30.92F);
		bezier3Path.cubicTo(34.92F, 30.61F, 34.78F, 30.34F, 34.5F, 30.12F);
		bezier3Path.close();
		// Upper outline spanning about x 10 to 35 and y 9 to 27.8: a wide bar along the top whose
		// ends dip to about y 16.6, and a central upright between x 20.1 and 24.7 that widens into
		// a base near y 26–27.8.
		bezier3Path.moveTo(34.98F, 12.87F);
		bezier3Path.cubicTo(34.97F, 11.44F, 34.97F, 10.72F, 34.97F, 10.72F);
		bezier3Path.lineTo(34.97F, 9.02F);
		bezier3Path.cubicTo(34.83F, 9.01F, 34.67F, 9F, 34.51F, 9F);
		bezier3Path.lineTo(33.83F, 9.02F);
		bezier3Path.lineTo(33.71F, 9.15F);
		bezier3Path.cubicTo(33.64F, 9.23F, 33.53F, 9.32F, 33.37F, 9.41F);
		bezier3Path.cubicTo(33.22F, 9.49F, 33.07F, 9.53F, 32.92F, 9.52F);
		bezier3Path.lineTo(32.36F, 9.49F);
		bezier3Path.lineTo(27.19F, 9.49F);
		bezier3Path.lineTo(19.93F, 9.47F);
		bezier3Path.lineTo(18.06F, 9.49F);
		bezier3Path.lineTo(17.75F, 9.54F);
		bezier3Path.lineTo(15.63F, 9.54F);
		bezier3Path.cubicTo(13.56F, 9.54F, 12.41F, 9.51F, 12.2F, 9.46F);
		bezier3Path.lineTo(11.32F, 9.02F);
		bezier3Path.lineTo(10F, 9.03F);
		bezier3Path.lineTo(10F, 10.44F);
		bezier3Path.lineTo(10F, 15.28F);
		bezier3Path.cubicTo(10.13F, 15.47F, 10.43F, 15.7F, 10.91F, 16F);
		bezier3Path.cubicTo(10.99F, 16F, 11.1F, 15.93F, 11.24F, 15.79F);
		bezier3Path.cubicTo(11.39F, 15.65F, 11.5F, 15.47F, 11.56F, 15.26F);
		bezier3Path.cubicTo(11.68F, 14.91F, 11.81F, 14.45F, 11.95F, 13.89F);
		bezier3Path.cubicTo(12.09F, 13.34F, 12.21F, 12.93F, 12.31F, 12.67F);
		bezier3Path.cubicTo(12.41F, 12.41F, 12.53F, 12.23F, 12.67F, 12.13F);
		bezier3Path.cubicTo(12.82F, 12.02F, 13.54F, 11.89F, 14.83F, 11.74F);
		bezier3Path.cubicTo(16.11F, 11.59F, 17.03F, 11.51F, 17.57F, 11.51F);
		bezier3Path.cubicTo(18.76F, 11.51F, 19.56F, 11.55F, 19.98F, 11.61F);
		bezier3Path.cubicTo(20.06F, 11.62F, 20.14F, 11.65F, 20.21F, 11.71F);
		bezier3Path.cubicTo(20.25F, 11.75F, 20.28F, 11.83F, 20.3F, 11.95F);
		bezier3Path.cubicTo(20.32F, 12.1F, 20.34F, 13.61F, 20.34F, 16.49F);
		bezier3Path.lineTo(20.42F, 17.21F);
		bezier3Path.cubicTo(20.42F, 20.42F, 20.38F, 22.78F, 20.32F, 24.27F);
		bezier3Path.cubicTo(20.29F, 24.65F, 20.22F, 24.95F, 20.12F, 25.18F);
		bezier3Path.cubicTo(19.91F, 25.31F, 19.04F, 25.58F, 17.54F, 26F);
		bezier3Path.cubicTo(16.91F, 26.17F, 16.48F, 26.44F, 16.25F, 26.8F);
		bezier3Path.lineTo(16.25F, 26.94F);
		bezier3Path.lineTo(16.27F, 27.37F);
		bezier3Path.cubicTo(16.27F, 27.41F, 16.28F, 27.55F, 16.3F, 27.79F);
		bezier3Path.cubicTo(16.57F, 27.79F, 16.95F, 27.76F, 17.44F, 27.71F);
		bezier3Path.cubicTo(19.08F, 27.57F, 20.34F, 27.5F, 21.23F, 27.5F);
		bezier3Path.cubicTo(23.03F, 27.5F, 24.32F, 27.54F, 25.1F, 27.63F);
		bezier3Path.cubicTo(25.94F, 27.74F, 26.95F, 27.79F, 28.15F, 27.79F);
		bezier3Path.cubicTo(28.36F, 27.79F, 28.55F, 27.78F, 28.7F, 27.77F);
		bezier3Path.cubicTo(28.73F, 27.57F, 28.75F, 27.41F, 28.75F, 27.3F);
		bezier3Path.cubicTo(28.75F, 27.25F, 28.72F, 26.97F, 28.67F, 26.49F);
		bezier3Path.cubicTo(28.45F, 26.38F, 28.18F, 26.28F, 27.86F, 26.19F);
		bezier3Path.cubicTo(27.69F, 26.15F, 27.46F, 26.08F, 27.16F, 26F);
		bezier3Path.cubicTo(26.85F, 25.91F, 26.61F, 25.84F, 26.44F, 25.78F);
		bezier3Path.cubicTo(26.27F, 25.73F, 26.17F, 25.7F, 26.15F, 25.7F);
		bezier3Path.cubicTo(25.71F, 25.63F, 25.23F, 25.45F, 24.7F, 25.18F);
		bezier3Path.cubicTo(24.57F, 24.76F, 24.51F, 24.29F, 24.52F, 23.79F);
		bezier3Path.lineTo(24.53F, 21.4F);
		bezier3Path.lineTo(24.49F, 15.54F);
		bezier3Path.lineTo(24.49F, 16.39F);
		bezier3Path.lineTo(24.47F, 13.91F);
		bezier3Path.cubicTo(24.45F, 13.49F, 24.49F, 12.75F, 24.6F, 11.69F);
		bezier3Path.cubicTo(24.96F, 11.64F, 25.65F, 11.61F, 26.67F, 11.61F);
		bezier3Path.cubicTo(27.11F, 11.61F, 27.81F, 11.6F, 28.75F, 11.59F);
		bezier3Path.cubicTo(29.69F, 11.58F, 30.45F, 11.58F, 31F, 11.58F);
		bezier3Path.cubicTo(31.56F, 11.58F, 31.88F, 11.59F, 31.96F, 11.61F);
		bezier3Path.cubicTo(32.11F, 11.65F, 32.26F, 11.76F, 32.4F, 11.92F);
		bezier3Path.cubicTo(32.42F, 11.94F, 32.45F, 12.1F, 32.49F, 12.39F);
		bezier3Path.cubicTo(32.54F, 12.69F, 32.6F, 13.04F, 32.68F, 13.46F);
		bezier3Path.cubicTo(32.76F, 13.88F, 32.85F, 14.22F, 32.93F, 14.48F);
		bezier3Path.cubicTo(33.25F, 15.4F, 33.54F, 16.1F, 33.81F, 16.57F);
		bezier3Path.cubicTo(34.13F, 16.54F, 34.5F, 16.44F, 34.92F, 16.27F);
		bezier3Path.cubicTo(34.96F, 16.07F, 34.98F, 15.79F, 34.98F, 15.44F);
		bezier3Path.lineTo(35F, 14.5F);
		bezier3Path.lineTo(34.98F, 12.87F);
		bezier3Path.close();
		paint.reset();
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(white);
		// The arrow and the upper outline do not overlap and are filled white in one call.
		canvas.drawPath(bezier3Path, paint);

		canvas.restore();
	}

	/**
	 * Cache for drawBtnLanguageLongLabels, one shared instance created on first use by its holder
	 * and rewritten on each draw.
	 */
	private static class CacheForBtnLanguageLongLabels {
		public Paint paint;
		public RectF originalFrame;
		public RectF resizedFrame;
		public RectF ovalRect;
		public RectF bezier3Rect;
		public Path ovalPath;
		public Path bezier3Path;

		private CacheForBtnLanguageLongLabels() {
			paint = new Paint();
			originalFrame = new RectF(0F, 0F, 44F, 44F);
			resizedFrame = new RectF();
			ovalRect = new RectF();
			ovalPath = new Path();
			bezier3Rect = new RectF();
			bezier3Path = new Path();
		}

		static private CacheForBtnLanguageLongLabels getInstance() {
			return CacheForBtnLanguageLongLabelsHolder.instance;
		}

		private static class CacheForBtnLanguageLongLabelsHolder {
			private static CacheForBtnLanguageLongLabels instance = new CacheForBtnLanguageLongLabels();
		}
	}

	/**
	 * Draws the icon at its authored 44 by 44 size at the canvas origin, with a scale of 1.
	 */
	public static void drawBtnCrash(Canvas canvas, boolean btn_color) {
		drawBtnCrash(canvas, new RectF(0, 0, 44, 44), REFPaintCode.ResizingBehavior.AspectFit, btn_color);
	}

	/**
	 * Same circle-then-white-path structure as the other 44-unit icons; the white path combines
	 * two outlines meeting near the middle, their inner contours, and three small wedges above the
	 * meeting point.
	 */
	public static void drawBtnCrash(Canvas canvas, RectF targetFrame, REFPaintCode.ResizingBehavior resizing, boolean btn_color) {
		CacheForBtnCrash cache = CacheForBtnCrash.getInstance();
		Paint paint = cache.paint;

		int white = Color.argb(255, 255, 255, 255);
		int red = Color.argb(255, 229, 0, 39);
		int alpha_grey = btn_color ? red : mainGray;
		canvas.save();

		RectF resizedFrame = cache.resizedFrame;
		resizingBehaviorApply(resizing, cache.originalFrame, targetFrame, resizedFrame);
		canvas.translate(resizedFrame.left, resizedFrame.top);
		canvas.scale(resizedFrame.width() / 44, resizedFrame.height() / 44);


		RectF ovalRect = cache.ovalRect;
		ovalRect.set(2F, 2F, 42F, 42F);

		Path ovalPath = cache.ovalPath;
		ovalPath.reset();
		ovalPath.addOval(ovalRect, Path.Direction.CW);
		paint.reset();
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(alpha_grey);
		canvas.drawPath(ovalPath, paint);

		RectF bezierRect = cache.bezierRect;
		bezierRect.set(7F, 12.78F, 37F, 32F);

		Path bezierPath = cache.bezierPath;
		bezierPath.reset();
		// First of three small wedges between x 18.4 and 25.5 and y 12.8 and 19: this one leans
		// right, the next is a narrow upright wedge, and a later one leans left, their tips at
		// (22.81, 18.67), (21.93, 18.98) and (21.08, 19.02).
		bezierPath.moveTo(25.28F, 15.37F);
		bezierPath.lineTo(22.81F, 18.67F);
		bezierPath.lineTo(24.39F, 14.82F);
		bezierPath.cubicTo(24.43F, 14.62F, 24.58F, 14.51F, 24.7F, 14.51F);
		bezierPath.cubicTo(24.74F, 14.51F, 24.77F, 14.55F, 24.85F, 14.58F);
		bezierPath.lineTo(25.08F, 14.7F);
		bezierPath.lineTo(25.31F, 14.81F);
		bezierPath.cubicTo(25.51F, 14.94F, 25.47F, 15.13F, 25.28F, 15.37F);
		bezierPath.close();
		bezierPath.moveTo(21.93F, 18.98F);
		bezierPath.lineTo(22.62F, 13.45F);
		bezierPath.cubicTo(22.7F, 13.06F, 22.58F, 12.78F, 22.31F, 12.78F);
		bezierPath.lineTo(21.97F, 12.78F);
		bezierPath.cubicTo(21.89F, 12.78F, 21.55F, 12.78F, 21.55F, 12.78F);
		bezierPath.cubicTo(21.28F, 12.78F, 21.16F, 13.02F, 21.24F, 13.45F);
		bezierPath.lineTo(21.93F, 18.98F);
		bezierPath.close();
		// Left outline: flat along the bottom from x 7 to 23.2 with two short legs reaching y 32,
		// sloping sides rising from y 24.98 to a top edge at y 18.51 between x 11.54 and 18.62.
		// The window and the two circles added next lie inside it.
		bezierPath.moveTo(22.89F, 24.98F);
		bezierPath.cubicTo(23.12F, 25.53F, 23.2F, 25.89F, 23.2F, 26.39F);
		bezierPath.lineTo(23.2F, 30.98F);
		bezierPath.lineTo(23.2F, 31.61F);
		bezierPath.cubicTo(23.2F, 31.81F, 23.05F, 32F, 22.82F, 32F);
		bezierPath.lineTo(20.82F, 32F);
		bezierPath.cubicTo(20.59F, 32F, 20.44F, 31.84F, 20.44F, 31.61F);
		bezierPath.lineTo(20.44F, 30.98F);
		bezierPath.lineTo(20.44F, 30.32F);
		bezierPath.lineTo(9.77F, 30.32F);
		bezierPath.lineTo(9.77F, 30.98F);
		bezierPath.lineTo(9.77F, 31.61F);
		bezierPath.cubicTo(9.77F, 31.81F, 9.62F, 32F, 9.39F, 32F);
		bezierPath.lineTo(7.38F, 32F);
		bezierPath.cubicTo(7.15F, 32F, 7F, 31.84F, 7F, 31.61F);
		bezierPath.lineTo(7F, 30.98F);
		bezierPath.lineTo(7F, 26.39F);
		bezierPath.cubicTo(7F, 25.88F, 7.07F, 25.49F, 7.31F, 24.98F);
		bezierPath.lineTo(9.81F, 19.65F);
		bezierPath.cubicTo(10.08F, 19.02F, 10.85F, 18.51F, 11.54F, 18.51F);
		bezierPath.lineTo(18.62F, 18.51F);
		bezierPath.cubicTo(19.31F, 18.51F, 20.08F, 19.03F, 20.39F, 19.65F);
		bezierPath.lineTo(22.89F, 24.98F);
		bezierPath.close();
		// Window contour inside the left outline, a trapezoid from y 20.2 to 24.75 and x 9.23 to
		// 20.92 that follows the outline's sloping sides.
		bezierPath.moveTo(9.23F, 24.75F);
		bezierPath.lineTo(20.92F, 24.75F);
		bezierPath.lineTo(19.23F, 21.07F);
		bezierPath.cubicTo(18.88F, 20.36F, 18.58F, 20.2F, 17.85F, 20.2F);
		bezierPath.lineTo(12.31F, 20.2F);
		bezierPath.cubicTo(12.2F, 20.2F, 12.11F, 20.2F, 12.04F, 20.2F);
		bezierPath.cubicTo(11.5F, 20.28F, 11.23F, 20.48F, 10.97F, 21.07F);
		bezierPath.lineTo(9.23F, 24.75F);
		bezierPath.close();
		// Two circles about 2.5 units across, centred near (9.58, 27.42) and (20.58, 27.42) in the
		// lower corners of the left outline.
		bezierPath.moveTo(10.85F, 27.42F);
		bezierPath.cubicTo(10.85F, 26.71F, 10.27F, 26.16F, 9.58F, 26.16F);
		bezierPath.cubicTo(8.89F, 26.16F, 8.35F, 26.71F, 8.35F, 27.42F);
		bezierPath.cubicTo(8.35F, 28.12F, 8.89F, 28.71F, 9.58F, 28.71F);
		bezierPath.cubicTo(10.27F, 28.71F, 10.85F, 28.13F, 10.85F, 27.42F);
		bezierPath.close();
		bezierPath.moveTo(21.85F, 27.42F);
		bezierPath.cubicTo(21.85F, 26.71F, 21.27F, 26.16F, 20.58F, 26.16F);
		bezierPath.cubicTo(19.89F, 26.16F, 19.35F, 26.71F, 19.35F, 27.42F);
		bezierPath.cubicTo(19.35F, 28.12F, 19.89F, 28.71F, 20.58F, 28.71F);
		bezierPath.cubicTo(21.27F, 28.72F, 21.85F, 28.13F, 21.85F, 27.42F);
		bezierPath.close();
		bezierPath.moveTo(21.08F, 19.02F);
		bezierPath.lineTo(19.51F, 15.17F);
		bezierPath.cubicTo(19.43F, 14.97F, 19.31F, 14.86F, 19.2F, 14.86F);
		bezierPath.cubicTo(19.16F, 14.86F, 19.12F, 14.86F, 19.08F, 14.86F);
		bezierPath.cubicTo(19.04F, 14.86F, 19.04F, 14.9F, 19.01F, 14.9F);
		bezierPath.lineTo(18.78F, 15.01F);
		bezierPath.lineTo(18.58F, 15.17F);
		bezierPath.cubicTo(18.39F, 15.28F, 18.43F, 15.48F, 18.62F, 15.72F);
		bezierPath.lineTo(21.08F, 19.02F);
		bezierPath.close();
		// Right outline: a tilted shape from about x 21.8 to 37 and y 15.9 to 31.9 whose left end
		// runs close to the left outline's right side. The contour after it is its window, from x
		// 23.89 to 35.24, and the last is a round mark near (34.2, 27).
		bezierPath.moveTo(36.89F, 26.55F);
		bezierPath.lineTo(35.73F, 30.99F);
		bezierPath.lineTo(35.58F, 31.57F);
		bezierPath.cubicTo(35.54F, 31.77F, 35.31F, 31.89F, 35.12F, 31.85F);
		bezierPath.lineTo(33.2F, 31.33F);
		bezierPath.cubicTo(33F, 31.29F, 32.89F, 31.06F, 32.93F, 30.87F);
		bezierPath.lineTo(33.08F, 30.28F);
		bezierPath.lineTo(33.28F, 29.65F);
		bezierPath.lineTo(23.77F, 27.06F);
		bezierPath.lineTo(23.77F, 26.31F);
		bezierPath.cubicTo(23.77F, 26F, 23.73F, 25.65F, 23.66F, 25.33F);
		bezierPath.cubicTo(24.16F, 25.29F, 24.62F, 24.94F, 24.77F, 24.39F);
		bezierPath.cubicTo(24.97F, 23.72F, 24.54F, 23.02F, 23.88F, 22.82F);
		bezierPath.cubicTo(23.46F, 22.74F, 23.04F, 22.86F, 22.73F, 23.13F);
		bezierPath.lineTo(21.84F, 21.25F);
		bezierPath.cubicTo(21.88F, 21.21F, 21.91F, 21.13F, 21.95F, 21.09F);
		bezierPath.lineTo(25.72F, 16.62F);
		bezierPath.cubicTo(26.07F, 16.19F, 26.65F, 15.95F, 27.19F, 15.91F);
		bezierPath.cubicTo(27.38F, 15.91F, 27.54F, 15.91F, 27.69F, 15.95F);
		bezierPath.lineTo(34.43F, 17.72F);
		bezierPath.cubicTo(35.12F, 17.92F, 35.74F, 18.62F, 35.85F, 19.29F);
		bezierPath.lineTo(36.92F, 25.1F);
		bezierPath.cubicTo(37.05F, 25.69F, 37.01F, 26.09F, 36.89F, 26.55F);
		bezierPath.close();
		bezierPath.moveTo(35.24F, 24.52F);
		bezierPath.lineTo(34.51F, 20.52F);
		bezierPath.cubicTo(34.35F, 19.74F, 34.09F, 19.5F, 33.39F, 19.3F);
		bezierPath.lineTo(28.05F, 17.8F);
		bezierPath.cubicTo(27.78F, 17.73F, 27.58F, 17.73F, 27.39F, 17.73F);
		bezierPath.cubicTo(27.08F, 17.77F, 26.81F, 17.96F, 26.51F, 18.32F);
		bezierPath.lineTo(23.89F, 21.41F);
		bezierPath.lineTo(35.24F, 24.52F);
		bezierPath.close();
		bezierPath.moveTo(34.51F, 25.77F);
		bezierPath.cubicTo(34.43F, 25.73F, 34.35F, 25.73F, 34.28F, 25.73F);
		bezierPath.cubicTo(34.2F, 25.73F, 34.12F, 25.73F, 34.05F, 25.73F);
		bezierPath.cubicTo(33.54F, 25.77F, 33.12F, 26.12F, 33.01F, 26.68F);
		bezierPath.cubicTo(32.81F, 27.34F, 33.2F, 28.05F, 33.85F, 28.25F);
		bezierPath.cubicTo(34.51F, 28.45F, 35.2F, 28.01F, 35.39F, 27.34F);
		bezierPath.cubicTo(35.58F, 26.67F, 35.16F, 25.96F, 34.51F, 25.77F);
		bezierPath.close();
		paint.reset();
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(white);
		canvas.drawPath(bezierPath, paint);

		canvas.restore();
	}

	/**
	 * Cache for drawBtnCrash, one shared instance created on first use by its holder and rewritten
	 * on each draw.
	 */
	private static class CacheForBtnCrash {
		public Paint paint;
		public RectF originalFrame;
		public RectF resizedFrame;
		public RectF ovalRect;
		public RectF bezierRect;
		public Path ovalPath;
		public Path bezierPath;

		private CacheForBtnCrash() {
			paint = new Paint();
			originalFrame = new RectF(0F, 0F, 44F, 44F);
			resizedFrame = new RectF();
			ovalRect = new RectF();
			ovalPath = new Path();
			bezierRect = new RectF();
			bezierPath = new Path();
		}

		static private CacheForBtnCrash getInstance() {
			return CacheForBtnCrashHolder.instance;
		}

		private static class CacheForBtnCrashHolder {
			private static CacheForBtnCrash instance = new CacheForBtnCrash();
		}
	}

	/**
	 * Draws the icon at its authored 44 by 44 size at the canvas origin, with a scale of 1.
	 */
	public static void drawBtnNonFatal(Canvas canvas, boolean btn_color) {
		drawBtnNonFatal(canvas, new RectF(0, 0, 44, 44), REFPaintCode.ResizingBehavior.AspectFit, btn_color);
	}

	/**
	 * Same circle-then-white-path structure as the other 44-unit icons; the white path is a page
	 * outline with a wider band across its middle and several contours inside it.
	 */
	public static void drawBtnNonFatal(Canvas canvas, RectF targetFrame, REFPaintCode.ResizingBehavior resizing, boolean btn_color) {
		CacheForBtnNonFatal cache = CacheForBtnNonFatal.getInstance();
		Paint paint = cache.paint;

		int white = Color.argb(255, 255, 255, 255);
		int red = Color.argb(255, 229, 0, 39);
		int alpha_grey = btn_color ? red : mainGray;
		canvas.save();

		RectF resizedFrame = cache.resizedFrame;
		resizingBehaviorApply(resizing, cache.originalFrame, targetFrame, resizedFrame);
		canvas.translate(resizedFrame.left, resizedFrame.top);
		canvas.scale(resizedFrame.width() / 44, resizedFrame.height() / 44);


		RectF ovalRect = cache.ovalRect;
		ovalRect.set(2F, 2F, 42F, 42F);

		Path ovalPath = cache.ovalPath;
		ovalPath.reset();
		ovalPath.addOval(ovalRect, Path.Direction.CW);
		paint.reset();
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(alpha_grey);
		canvas.drawPath(ovalPath, paint);

		RectF bezier3Rect = cache.bezier3Rect;
		bezier3Rect.set(9.36F, 8F, 34F, 35F);


		Path bezier3Path = cache.bezier3Path;
		bezier3Path.reset();
		// Outer outline: a page from x 11.59 to 31.77 and y 8 to 35 with its top right corner cut
		// diagonally from (26.27, 8.18) to (31.64, 14.13), widened into a band from x 9.36 to 34
		// between y 17.66 and 28.55.
		bezier3Path.moveTo(32.44F, 17.66F);
		bezier3Path.lineTo(31.77F, 17.66F);
		bezier3Path.lineTo(31.77F, 14.53F);
		bezier3Path.cubicTo(31.77F, 14.51F, 31.77F, 14.49F, 31.77F, 14.47F);
		bezier3Path.cubicTo(31.77F, 14.35F, 31.72F, 14.22F, 31.64F, 14.13F);
		bezier3Path.lineTo(26.27F, 8.18F);
		bezier3Path.cubicTo(26.27F, 8.18F, 26.27F, 8.18F, 26.27F, 8.18F);
		bezier3Path.cubicTo(26.24F, 8.14F, 26.2F, 8.11F, 26.16F, 8.09F);
		bezier3Path.cubicTo(26.15F, 8.08F, 26.14F, 8.07F, 26.12F, 8.07F);
		bezier3Path.cubicTo(26.09F, 8.05F, 26.05F, 8.04F, 26.02F, 8.02F);
		bezier3Path.cubicTo(26.01F, 8.02F, 26F, 8.02F, 25.99F, 8.02F);
		bezier3Path.cubicTo(25.95F, 8.01F, 25.9F, 8F, 25.86F, 8F);
		bezier3Path.lineTo(12.68F, 8F);
		bezier3Path.cubicTo(12.08F, 8F, 11.59F, 8.48F, 11.59F, 9.06F);
		bezier3Path.lineTo(11.59F, 17.66F);
		bezier3Path.lineTo(10.92F, 17.66F);
		bezier3Path.cubicTo(10.06F, 17.66F, 9.36F, 18.33F, 9.36F, 19.17F);
		bezier3Path.lineTo(9.36F, 27.04F);
		bezier3Path.cubicTo(9.36F, 27.88F, 10.06F, 28.55F, 10.92F, 28.55F);
		bezier3Path.lineTo(11.59F, 28.55F);
		bezier3Path.lineTo(11.59F, 33.94F);
		bezier3Path.cubicTo(11.59F, 34.52F, 12.08F, 35F, 12.68F, 35F);
		bezier3Path.lineTo(30.68F, 35F);
		bezier3Path.cubicTo(31.28F, 35F, 31.77F, 34.52F, 31.77F, 33.94F);
		bezier3Path.lineTo(31.77F, 28.55F);
		bezier3Path.lineTo(32.44F, 28.55F);
		bezier3Path.cubicTo(33.3F, 28.55F, 34F, 27.88F, 34F, 27.04F);
		bezier3Path.lineTo(34F, 19.17F);
		bezier3Path.cubicTo(34F, 18.33F, 33.3F, 17.66F, 32.44F, 17.66F);
		bezier3Path.close();
		// Upper inner panel from (12.68, 9.06) to (30.68, 17.66), with a step at (25.32, 15.01)
		// that follows the cut corner; it lies inside the outer outline.
		bezier3Path.moveTo(12.68F, 9.06F);
		bezier3Path.lineTo(25.32F, 9.06F);
		bezier3Path.lineTo(25.32F, 14.48F);
		bezier3Path.cubicTo(25.32F, 14.77F, 25.56F, 15.01F, 25.86F, 15.01F);
		bezier3Path.lineTo(30.68F, 15.01F);
		bezier3Path.lineTo(30.68F, 17.66F);
		bezier3Path.lineTo(12.68F, 17.66F);
		bezier3Path.lineTo(12.68F, 9.06F);
		bezier3Path.close();
		// Rounded contour from x 16.79 to 23.9 and y 19.31 to 26.72 in the middle of the band; the
		// smaller oval added at the end of the path sits inside it.
		bezier3Path.moveTo(23.9F, 22.94F);
		bezier3Path.cubicTo(23.9F, 25.29F, 22.43F, 26.72F, 20.26F, 26.72F);
		bezier3Path.cubicTo(18.07F, 26.72F, 16.79F, 25.11F, 16.79F, 23.07F);
		bezier3Path.cubicTo(16.79F, 20.92F, 18.2F, 19.31F, 20.39F, 19.31F);
		bezier3Path.cubicTo(22.66F, 19.31F, 23.9F, 20.96F, 23.9F, 22.94F);
		bezier3Path.close();
		// Angular contour of straight segments from (11.94, 19.43) to (16.56, 26.6): an upright
		// 1.68 units wide with a foot 1.36 units high along its bottom.
		bezier3Path.moveTo(11.94F, 26.6F);
		bezier3Path.lineTo(11.94F, 19.43F);
		bezier3Path.lineTo(13.62F, 19.43F);
		bezier3Path.lineTo(13.62F, 25.24F);
		bezier3Path.lineTo(16.56F, 25.24F);
		bezier3Path.lineTo(16.56F, 26.6F);
		bezier3Path.lineTo(11.94F, 26.6F);
		bezier3Path.lineTo(11.94F, 26.6F);
		bezier3Path.close();
		// Lower inner panel spanning x 12.68 to 30.68 from the band's bottom at y 28.55 down to
		// 33.65.
		bezier3Path.moveTo(30.68F, 33.65F);
		bezier3Path.lineTo(12.68F, 33.65F);
		bezier3Path.lineTo(12.68F, 28.55F);
		bezier3Path.lineTo(30.68F, 28.55F);
		bezier3Path.lineTo(30.68F, 33.65F);
		bezier3Path.close();
		// Curved contour from x 24.65 to 31.17 in the right part of the band, open on its left,
		// with a short horizontal stroke between y 22.49 and 23.76.
		bezier3Path.moveTo(31.17F, 26.27F);
		bezier3Path.cubicTo(30.66F, 26.44F, 29.68F, 26.68F, 28.7F, 26.68F);
		bezier3Path.cubicTo(27.35F, 26.68F, 26.38F, 26.35F, 25.7F, 25.71F);
		bezier3Path.cubicTo(25.02F, 25.09F, 24.64F, 24.16F, 24.65F, 23.1F);
		bezier3Path.cubicTo(24.67F, 20.72F, 26.45F, 19.35F, 28.88F, 19.35F);
		bezier3Path.cubicTo(29.83F, 19.35F, 30.57F, 19.54F, 30.93F, 19.71F);
		bezier3Path.lineTo(30.58F, 21F);
		bezier3Path.cubicTo(30.17F, 20.83F, 29.67F, 20.7F, 28.86F, 20.7F);
		bezier3Path.cubicTo(27.46F, 20.7F, 26.41F, 21.46F, 26.41F, 23.02F);
		bezier3Path.cubicTo(26.41F, 24.5F, 27.36F, 25.37F, 28.74F, 25.37F);
		bezier3Path.cubicTo(29.12F, 25.37F, 29.43F, 25.33F, 29.56F, 25.26F);
		bezier3Path.lineTo(29.56F, 23.76F);
		bezier3Path.lineTo(28.42F, 23.76F);
		bezier3Path.lineTo(28.42F, 22.49F);
		bezier3Path.lineTo(31.17F, 22.49F);
		bezier3Path.lineTo(31.17F, 26.27F);
		bezier3Path.lineTo(31.17F, 26.27F);
		bezier3Path.close();
		// Oval from x 18.55 to 22.13 inside the rounded contour, the last contour of the path.
		bezier3Path.moveTo(18.55F, 23.04F);
		bezier3Path.cubicTo(18.55F, 24.44F, 19.23F, 25.43F, 20.35F, 25.43F);
		bezier3Path.cubicTo(21.48F, 25.43F, 22.13F, 24.39F, 22.13F, 23F);
		bezier3Path.cubicTo(22.13F, 21.71F, 21.49F, 20.6F, 20.34F, 20.6F);
		bezier3Path.cubicTo(19.21F, 20.6F, 18.55F, 21.64F, 18.55F, 23.04F);
		bezier3Path.close();
		paint.reset();
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(white);
		canvas.drawPath(bezier3Path, paint);

		canvas.restore();
	}

	/**
	 * Cache for drawBtnNonFatal, one shared instance created on first use by its holder and
	 * rewritten on each draw.
	 */
	private static class CacheForBtnNonFatal {
		public Paint paint;
		public RectF originalFrame;
		public RectF resizedFrame;
		public RectF ovalRect;
		public RectF bezier3Rect;
		public Path ovalPath;
		public Path bezier3Path;

		private CacheForBtnNonFatal() {
			paint = new Paint();
			originalFrame = new RectF(0F, 0F, 44F, 44F);
			resizedFrame = new RectF();
			ovalRect = new RectF();
			ovalPath = new Path();
			bezier3Rect = new RectF();
			bezier3Path = new Path();
		}

		static private CacheForBtnNonFatal getInstance() {
			return CacheForBtnNonFatalHolder.instance;
		}

		private static class CacheForBtnNonFatalHolder {
			private static CacheForBtnNonFatal instance = new CacheForBtnNonFatal();
		}
	}

	/**
	 * Computes where content authored in rect lands inside target and writes the answer to result,
	 * which the draw methods then use for translate and scale. rect is only read and result is
	 * overwritten. Apart from the early returns, result is centred on target and its size is
	 * rect's size times one ratio, so rect's aspect ratio is kept unless behavior is Stretch.
	 */
	public static void resizingBehaviorApply(ResizingBehavior behavior, RectF rect, RectF target, RectF result) {
		// An identical frame needs no work and a null target gives nothing to fit into, so both
		// copy rect. rect.equals(null) returns false under the equals contract, so the null check
		// after it is still reached; rect itself must not be null.
		if (rect.equals (target) || target == null) {
			result.set (rect);
			return;
		}

		// Stretch ignores the aspect ratio and returns target as it is; the draw methods turn that
		// into different x and y scales.
		if (behavior == ResizingBehavior.Stretch) {
			result.set (target);
			return;
		}

		// resizedRatio stays 0 only if the switch matches none of its cases; Stretch never reaches
		// this point. A null behavior throws NullPointerException at the switch unless an early
		// return was taken.
		float resizedRatio = 0f;
		// abs keeps the ratios positive when target has right < left or bottom < top. rect must
		// have non-zero width and height; a zero divisor makes the ratio infinite or NaN.
		float widthRatio = Math.abs (target.width () / rect.width ());
		float heightRatio = Math.abs (target.height () / rect.height ());

		// For target (0, 0, 100, 50) and a 44 by 44 rect, widthRatio ≈ 2.273 and heightRatio ≈
		// 1.136. AspectFit takes 1.136 so the content fits inside target, AspectFill takes 2.273
		// so it covers target and overflows the short side, and Center takes 1, leaving the size
		// unchanged.
		switch (behavior) {
			case AspectFit:
				resizedRatio = Math.min (widthRatio, heightRatio);
				break;
			case AspectFill:
				resizedRatio = Math.max (widthRatio, heightRatio);
				break;
			case Center:
				resizedRatio = 1f;
				break;
		}

		// abs again keeps the size positive when rect is given with inverted edges.
		float resizedWidth = Math.abs (rect.width () * resizedRatio);
		float resizedHeight = Math.abs (rect.height () * resizedRatio);

		// Centres the scaled size on target. Continuing the example, AspectFit gives (25, 0, 75,
		// 50), AspectFill gives (0, −25, 100, 75) and Center gives (28, 3, 72, 47). Nothing here
		// clips, so with AspectFill the draw methods paint outside target unless the caller clips
		// the canvas.
		result.set (target.centerX () - resizedWidth / 2, target.centerY () - resizedHeight / 2,
				target.centerX () + resizedWidth / 2, target.centerY () + resizedHeight / 2);
	}

	/**
	 * Mode read by resizingBehaviorApply: Stretch is handled before any ratio is computed, and
	 * each of the other three chooses a single ratio applied to both axes.
	 */
	public enum ResizingBehavior {
		AspectFit, // The content is proportionally resized to fit into the target rectangle.
		AspectFill, // The content is proportionally resized to completely fill the target rectangle.
		Stretch, // The content is stretched to match the entire target rectangle.
		Center // The content is centered in the target rectangle, but it is NOT resized.
	}
}
