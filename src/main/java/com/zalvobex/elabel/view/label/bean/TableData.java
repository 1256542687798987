/*
 * Describes one table cell: its grid position and spans, its text style and content as
 * serialisable fields, and drawing-only fields that are marked not to be serialised. draw paints a
 * border, then clips to an inner area and stacks the text lines that fit, centred vertically and
 * aligned by textAlign. isXY tests whether a grid coordinate falls in the cell including its
 * spans, and compareTo orders cells by X_axis then Y_axis. equals and hashCode depend on
 * contentRect, which is set only when the cell is drawn.
 */
package com.zalvobex.elabel.view.label.bean;

import com.zalvobex.elabel.util.CommonUtils;
import com.zalvobex.elabel.util.FontLoader;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextPaint;
import android.text.TextUtils;

import com.zalvobex.elabel.view.label.TextMeasurer;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Table数据
 *
 */
public class TableData implements Comparable<TableData>, Cloneable, Parcelable {
    /**
     * isXY checks X_axis against rowspan and Y_axis against colspan, so X_axis is the row index
     * and Y_axis the column index; both start at -1.
     */
    @Expose
    public int X_axis = -1;
    @Expose
    public int Y_axis = -1;
    @Expose
    public String color = "000000";                     //色值
    @Expose
    public int colspan;                                 //列跨越数
    @Expose
    public int rowspan;                                 //行跨越数
    @Expose
    public String fontFamily = "songti";                //字体
    @Expose
    public int fontSize = 24;                           //字号,字号
    @Expose
    public String fontWeight = "normal";                //字体类型,字体加粗
    @Expose
    public int letterSpace = 1;                         //字符间距
    @Expose
    public int lineHeight = 1;                          //行高
    @Expose
    public String textAlign = "center";                 //对齐,水平居中
    @Expose
    public boolean underline;                           //下划线
    @Expose
    public String value = "";                           //内容

    /**
     * Set on each drawText call and null before the first draw; it takes part in equals and
     * hashCode.
     */
    @Expose(deserialize = false, serialize = false)
    public Rect contentRect;                            //内容范围
    @Expose(deserialize = false, serialize = false)
    public int realColor = Color.BLACK;
    @Expose(deserialize = false, serialize = false)
    public int space = 2;                               //文字间距
    @Expose(deserialize = false, serialize = false)
    public int realSize = 24;                           //真实字体大小
    @Expose(deserialize = false, serialize = false)
    public boolean select;                              //选中

    public TableData() {
    }

    public TableData(int x, int y, String content) {
        X_axis = x;
        Y_axis = y;
        value = content;
    }

    public TableData(int x, int y, int textColor, String content, int textSize, int realSize) {
        this(x, y, content);
        // color keeps the string form from ViewInfo.convertToARGB, while realColor keeps the int
        // that getPaint uses for drawing.
        this.color = ViewInfo.convertToARGB(textColor);
        this.realColor = textColor;
        this.fontSize = textSize;
        this.realSize = realSize;
    }

    /**
     * @param x       行坐标
     * @param y       列坐标
     * @param px2pt   字号
     * @param fontDpi 真实字体大小
     */
    public TableData(int x, int y, int textColor, int px2pt, int fontDpi) {
        X_axis = x;
        Y_axis = y;
        this.color = ViewInfo.convertToARGB(textColor);
        this.realColor = textColor;
        this.fontSize = px2pt;
        this.realSize = fontDpi;
    }

    /**
     * 文字部分,重新处理内容的UI
     *
     * @param canvas
     * @param width  整格的宽度
     * @param height 整格的高度
     * @param x      整格起始x
     * @param y      整格起始y
     */
    public void draw(Canvas canvas, int width, int height, int x, int y, int contentOffset) {
        // contentOffset is both the border stroke width and the inward shift of the text area from
        // the cell origin.
        drawCell(canvas, width, height, x, y, contentOffset);
        drawText(canvas, width, height, x + contentOffset, y + contentOffset);
    }

    private void drawCell(Canvas canvas, int width, int height, int startDrawX, int startDrawY, int stroke) {
        Paint borderPaint = new Paint();
        borderPaint.setColor(Color.BLACK);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(stroke);
        Rect borderRect = new Rect();
        // The rectangle is inset by half the stroke so the line is centred on it, and widened by
        // two strokes. For x = 0, width 100 and stroke 2: left 1, right 0 + 100 + 4 - 1 = 103, so
        // the painted border spans 0 to 104.
        int offset = stroke / 2;
        int size = 2 * stroke;
        borderRect.set(startDrawX + offset,
                startDrawY + offset,
                startDrawX + width + size - offset,
                startDrawY + height + size - offset);
        canvas.drawRect(borderRect, borderPaint);
    }

    private void drawText(Canvas canvas, int cellWidth, int cellHeight, int cellLeft, int cellTop) {
        // contentRect is inset by space on every side from the shifted cell: with width 100 and
        // space 2 it runs from cellLeft + 2 to cellLeft + 98.
        contentRect = new Rect(cellLeft + space, cellTop + space, cellLeft + cellWidth - space, cellTop + cellHeight - space);
        //绘制区域
        canvas.save();
        canvas.clipRect(contentRect);
        if (!TextUtils.isEmpty(value)) {
            // Lines are stacked by their measured height plus space, and stacking stops at the
            // first line that would go past drawHeight. If even the first line does not fit it is
            // kept anyway and clipped, so the cell still shows text.
            int curDrawPos = 0, maxWidth = 0, drawHeight = cellHeight - 2 * space;//去掉上下间距后的可用高度
            boolean hasTail = false;//是否有尾
            Paint drawTextPaint = getPaint();
            String[] rows = value.split("\n");

            List<String> lines = new ArrayList<>();
            List<Rect> boundsList = new ArrayList<>();
            for (String row : rows) {
                Rect boundsRect = TextMeasurer.getTextBounds(row, drawTextPaint);
                //是不是超过单元高度,超过就没下一行
                if (boundsRect.height() + curDrawPos <= drawHeight) {
                    boundsList.add(boundsRect);
                    lines.add(row);
                    curDrawPos += boundsRect.height() + space;
                    if (boundsRect.width() > maxWidth)
                        maxWidth = boundsRect.width();
                } else {
                    CommonUtils.log("文字高度超出单元格高度");
                    if (lines.isEmpty()) {
                        curDrawPos = boundsRect.height() + space;
                        maxWidth = boundsRect.width();
                        boundsList.add(boundsRect);
                        lines.add(row);
                    }
                    hasTail = true;
                    break;
                }
            }
            //没滑倒尾,取行
            if (!hasTail) {
                // String.split drops trailing empty strings, so for text ending in newlines the
                // count from TextMeasurer.countLineBreaks can exceed the split rows. The missing
                // blank lines are added while they still fit, so the vertical centring includes
                // them.
                int realRow = TextMeasurer.countLineBreaks(value);
                if (rows.length != realRow + 1) {
                    CommonUtils.log("文字行数不等于统计的行数");
                    int rowPos = rows.length;
                    while (rowPos < realRow + 1) {//处理换行符
                        Rect boundsRect = TextMeasurer.getTextBounds("", drawTextPaint);
                        if (boundsRect.height() + curDrawPos <= drawHeight) {
                            lines.add("");
                            boundsList.add(boundsRect);
                            curDrawPos += boundsRect.height() + space;
                        } else {
                            CommonUtils.log("文字高度超出单元格高度");
                            break;
                        }
                        ++rowPos;
                    }
                }
            }
            //计算偏移
            curDrawPos -= space;

            //在内容区域内绘制文字
            drawText(canvas, contentRect, maxWidth, curDrawPos, lines, boundsList, drawTextPaint);
        }
        if (select) {
            // The selection tint is drawn while the clip is still active, so it covers only
            // contentRect.
            canvas.drawColor(0x9FC6FFF5);
        }

        canvas.restore();
    }

    private void drawText(Canvas canvas, Rect rect, int maxWidth, int maxHeight, List<String> lines, List<Rect> boundsList, Paint paint) {
        //锁定用整格
        int areaWidth = rect.width(), areaHeight = rect.height();
        //计算偏移
        float fontHeight = Math.abs(paint.ascent() + paint.descent()) / 2;
        // The subtraction binds before the shift, so this is (areaHeight - maxHeight) / 2: a 40 px
        // block in a 96 px area starts 28 px below the top.
        int left = rect.left, offsetHeight = areaHeight - maxHeight >> 1;
        int curDrawPos = rect.top + offsetHeight;
        for (int row = 0; row < lines.size(); row++) {
            Rect lineRect = boundsList.get(row);
            // A textAlign outside left, center and right keeps the previous line's left position,
            // which starts at rect.left. Lines wider than the area are left-aligned under center
            // and right.
            switch (textAlign) {
                case "left":
                    left = rect.left;
                    break;
                case "center":
                    //如果计算的文字宽度大于区域的 设置中间对齐,它左偏
                    if (lineRect.width() > areaWidth)
                        left = rect.left;
                    else
                        left = rect.left + (areaWidth - lineRect.width() >> 1);
                    break;
                case "right":
                    //如果计算的文字宽度大于区域的 设置右对齐,它左偏
                    if (lineRect.width() > areaWidth)
                        left = rect.left;
                    else
                        left = rect.left + areaWidth - lineRect.width();
                    break;
            }
            canvas.drawText(lines.get(row), left, curDrawPos + (lineRect.height() >> 1) + fontHeight, paint);
            curDrawPos = curDrawPos + space + lineRect.height();
        }
    }

    /**
     * A new TextPaint is built for each draw from the current style fields; realSize is the pixel
     * text size.
     */
    private Paint getPaint() {
        Paint drawTextPaint;//文本画笔
        drawTextPaint = new TextPaint();
        drawTextPaint.setAntiAlias(true);
        drawTextPaint.setTypeface(FontLoader.getTypeface(fontFamily));
        drawTextPaint.setTextSize(realSize);
        drawTextPaint.setColor(realColor);
        //添加下划线
        drawTextPaint.setUnderlineText(underline);
        //字体加粗
        drawTextPaint.setFakeBoldText(fontWeight.equalsIgnoreCase("bold"));
        return drawTextPaint;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone makes a shallow copy, so the clone shares the contentRect and value objects
        // with this cell.
        return super.clone();
    }

    public boolean isXY(int x, int y) {
        //相同,返回ture
        boolean result = x == X_axis && y == Y_axis;
        // A match on the anchor cell returns at once, even when colspan or rowspan would exclude
        // it.
        if (result)
            return true;

        //按合并算,
        if (colspan > 0) {
            // A span of 0 or 1 covers one cell. With X_axis 2, Y_axis 1, rowspan 2 and colspan 3,
            // the point (3, 3) is inside: column 3 is in 1..3 and row 3 is in 2..3.
            result = y >= Y_axis && y <= Y_axis + colspan - 1;
        } else {
            result = y == Y_axis;
        }
        if (!result)
            return false;
        if (rowspan > 0) {
            result = x >= X_axis && x <= X_axis + rowspan - 1;
        } else {
            result = x == X_axis;
        }
        return result;
    }

    @Override
    public String toString() {
        return "TableData{" +
                "X_axis=" + X_axis +
                ", Y_axis=" + Y_axis +
                ", colspan=" + colspan +
                ", rowspan=" + rowspan +
                ", value='" + value + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TableData tableData = (TableData) o;
        // Equality ignores content and style: two cells match when they have the same position and
        // the same drawn rectangle, or both have a null rectangle.
        return X_axis == tableData.X_axis &&
                Y_axis == tableData.Y_axis &&
                Objects.equals(contentRect, tableData.contentRect);
    }

    @Override
    public int hashCode() {
        return Objects.hash(X_axis, Y_axis, contentRect);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the parcel constructor exactly; realSize appears at two
        // positions in both. contentRect and select are not written.
        dest.writeInt(this.X_axis);
        dest.writeInt(this.Y_axis);
        dest.writeString(this.color);
        dest.writeInt(this.colspan);
        dest.writeInt(this.rowspan);
        dest.writeString(this.fontFamily);
        dest.writeInt(this.fontSize);
        dest.writeInt(this.realSize);
        dest.writeString(this.fontWeight);
        dest.writeInt(this.letterSpace);
        dest.writeInt(this.lineHeight);
        dest.writeString(this.textAlign);
        dest.writeByte((byte) (this.underline ? 1 : 0));
        dest.writeString(this.value);
        dest.writeInt(this.realColor);
        dest.writeInt(this.space);
        dest.writeInt(this.realSize);
    }

    protected TableData(Parcel in) {
        this.X_axis = in.readInt();
        this.Y_axis = in.readInt();
        this.color = in.readString();
        this.colspan = in.readInt();
        this.rowspan = in.readInt();
        this.fontFamily = in.readString();
        this.fontSize = in.readInt();
        this.realSize = in.readInt();
        this.fontWeight = in.readString();
        this.letterSpace = in.readInt();
        this.lineHeight = in.readInt();
        this.textAlign = in.readString();
        this.underline = in.readByte() != 0;
        this.value = in.readString();
        this.realColor = in.readInt();
        this.space = in.readInt();
        this.realSize = in.readInt();
    }

    public static final Creator<TableData> CREATOR = new Creator<TableData>() {
        @Override
        public TableData createFromParcel(Parcel source) {
            return new TableData(source);
        }

        @Override
        public TableData[] newArray(int size) {
            return new TableData[size];
        }
    };

    @Override
    public int compareTo(TableData o) {
        // Sorts row-major, by row (X_axis) and then by column (Y_axis); subtracting the indices
        // works for the small values used.
        if (X_axis == o.X_axis) {
            return Y_axis - o.Y_axis;
        } else {
            return X_axis - o.X_axis;
        }
    }
}
