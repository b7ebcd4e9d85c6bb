// Stand-in for Minecraft's GridLayout: children in rows and columns, each column as wide as its widest child.
package net.minecraft.client.gui.layouts;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class GridLayout extends AbstractLayout {
    private record Cell(LayoutElement element, int row, int column, LayoutSettings settings) {}

    private final List<Cell> cells = new ArrayList<>();
    private int rowSpacing;

    public GridLayout rowSpacing(int rowSpacing) {
        this.rowSpacing = rowSpacing;
        return this;
    }

    public RowHelper createRowHelper(int columns) {
        return new RowHelper(columns);
    }

    @Override
    public void arrangeElements() {
        int rows = 0;
        int columns = 0;
        for (Cell cell : cells) {
            rows = Math.max(rows, cell.row() + 1);
            columns = Math.max(columns, cell.column() + 1);
        }
        int[] columnX = new int[columns + 1];
        int[] rowY = new int[rows + 1];
        for (Cell cell : cells) {
            if (cell.element() instanceof Layout layout) layout.arrangeElements();
            columnX[cell.column() + 1] = Math.max(columnX[cell.column() + 1], cell.element().getWidth());
            rowY[cell.row() + 1] = Math.max(rowY[cell.row() + 1], cell.element().getHeight() + rowSpacing);
        }
        columnX[0] = x;
        rowY[0] = y;
        for (int c = 1; c <= columns; c++) columnX[c] += columnX[c - 1];
        for (int r = 1; r <= rows; r++) rowY[r] += rowY[r - 1];
        for (Cell cell : cells) {
            int free = columnX[cell.column() + 1] - columnX[cell.column()] - cell.element().getWidth();
            // Only each cell's horizontal alignment is applied in this stub, whereas Minecraft's
            // grid also applies vertical alignment and padding from the cell settings.
            cell.element().setPosition(columnX[cell.column()] + (int) (free * cell.settings().xAlignment), rowY[cell.row()]);
        }
        width = columnX[columns] - x;
        height = Math.max(0, rowY[rows] - y - rowSpacing);
    }

    @Override
    public void visitChildren(Consumer<LayoutElement> visitor) {
        cells.forEach(cell -> visitor.accept(cell.element()));
    }

    public final class RowHelper {
        private final int columns;
        private int index;

        RowHelper(int columns) {
            this.columns = columns;
        }

        public <T extends LayoutElement> T addChild(T child) {
            return addChild(child, newCellSettings());
        }

        public <T extends LayoutElement> T addChild(T child, LayoutSettings settings) {
            cells.add(new Cell(child, index / columns, index % columns, settings));
            index++;
            return child;
        }

        public LayoutSettings newCellSettings() {
            return new LayoutSettings();
        }
    }
}
