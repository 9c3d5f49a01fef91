/*
 * Finds the square sub-block of a square matrix with the largest sum. Each candidate block is a
 * string of base-4 digits, and each digit cuts one row and one column off the grid. task reads a
 * start code, an end code and bracketed matrix text, then steps through every code from start to
 * end in counting order. For each code it reapplies the cuts to a Matrix, starting from the full
 * grid, and keeps the best sum. It prints the best code, its sum and the elapsed milliseconds.
 */
package classes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class RunnableSubtask {

    public static void main(String[] args) {
        for (var res : task(args)) {
            System.out.println(res);
        }
    }

    private static String[] task(String[] args) {
        Date date = new Date();


        String fromSquares = args[0];
        String targetToSquares = args[1];
        String matrixNumbers = args[2];

        // Only digits, E, minus, dot, comma and brackets pass, so any whitespace makes the input
        // fail.
        if (!Pattern.compile("^[0-9E\\-.,\\[\\]]+$").matcher(matrixNumbers).find()) {
            throw new IllegalArgumentException("Stringified matrix of numbers must only contain these symbols: 0-9 E - . , [ ] (got \"" + matrixNumbers + "\")");
        }

        // Matches each bracket-free run between an opening and a closing bracket, so
        // "[[1,2],[3,4]]" yields "1,2" and "3,4", one list per row.
        Matcher m = Pattern.compile("(?<=\\[)[^]\\[]*(?=])").matcher(matrixNumbers);
        List<List<Double>> matrix = new ArrayList<>();
        while (m.find()) {
            matrix.add(Arrays.stream(m.group().split(",")).map(Double::parseDouble).collect(Collectors.toList()));
        }


        // Each character becomes its digit value, so "012" gives {0,1,2}.
        var fromSquaresChars = fromSquares.chars().toArray();
        var from = new byte[fromSquaresChars.length];
        for (int i = 0; i < fromSquaresChars.length; i++) {
            from[i] = (byte) Character.getNumericValue(fromSquaresChars[i]);
        }

        var targetToSquaresChars = targetToSquares.chars().toArray();
        var to = new byte[targetToSquaresChars.length];
        for (int i = 0; i < targetToSquaresChars.length; i++) {
            to[i] = (byte) Character.getNumericValue(targetToSquaresChars[i]);
        }


        Matrix subMatrix = new Matrix(matrix);

        boolean first = true;
        double max = 0;
        byte[] maxIndices = {};

        // A start code of exactly "0" also scores the uncut matrix first and records it as -1.
        // Because first is then false, the block for code 0 must beat it strictly.
        if(fromSquaresChars.length == 1 && fromSquaresChars[0] == '0') {
            first = false;
            max = subMatrix.sum();
            maxIndices = new byte[]{-1};
        }


        do {
            // apply SubMatrix Indices
            subMatrix.applySubMatrixIndices(from);
            // get sum
            double sum = subMatrix.sum();

            // The strict comparison keeps the earliest code when sums tie.
            if (sum > max || first) {
                max = sum;

                // copy indices from "from" to "maxIndices"
                first = false;
                // increment changes from in place, so the best code needs its own copy.
                maxIndices = new byte[from.length];
                System.arraycopy(from, 0, maxIndices, 0, from.length);
            }

            // The end code is checked after it is scored, so it is included.
            if (Arrays.equals(from, to)) {
                StringBuilder indicesString = new StringBuilder();
                for (var p : maxIndices) {
                    indicesString.append(p);
                }

                return new String[]{indicesString.toString(), String.valueOf(max), String.valueOf(new Date().getTime() - date.getTime())};
            }

            from = increment(from);

        } while (true);
    }

    /**
     * Holds a square grid and an inclusive block from indexFrom (top row, left column) to indexTo
     * (bottom row, right column). applySubMatrixIndices must run before sum to select the block.
     */
    static class Matrix {
        private final double[][] numbers;
        private final int size;
        private final int[] indexFrom = {0, 0};
        private final int[] indexTo;

        public Matrix(List<List<Double>> m) {
            // The size is the row count. Each row must hold at least that many values, and extra
            // values are ignored.
            this.size = m.size();
            this.numbers = new double[size][size];
            this.indexTo = new int[]{size - 1, size - 1};

            for (int i = 0; i < size; i++) {
                List<Double> row = m.get(i);
                for (int j = 0; j < size; j++) {
                    this.numbers[i][j] = row.get(j);
                }
            }
        }

        /**
         * Each code removes one row and one column: 0 keeps the top-left corner, 1 the top-right,
         * 2 the bottom-right and 3 the bottom-left; other values do nothing. For size 3, codes
         * {0,2} leave row 1, column 1.
         */
        public void applySubMatrixIndices(byte[] indices) {
            // For each byte apply an action
            resetIndices();

            for (byte code : indices) {
                if (code == 0) {
                    this.indexTo[0]--;
                    this.indexTo[1]--;
                } else if (code == 1) {
                    this.indexTo[0]--;
                    this.indexFrom[1]++;
                } else if (code == 2) {
                    this.indexFrom[0]++;
                    this.indexFrom[1]++;
                } else if (code == 3) {
                    this.indexFrom[0]++;
                    this.indexTo[1]--;
                }
            }
        }

        /**
         * Once the cuts meet or cross, the loops do not run and the sum is 0.
         */
        public double sum() {
            double sum = 0;
            for (int i = indexFrom[0]; i <= indexTo[0]; i++) {
                for (int j = indexFrom[1]; j <= indexTo[1]; j++) {
                    sum += numbers[i][j];
                }
            }
            return sum;
        }

        private void resetIndices() {
            indexFrom[0] = 0;
            indexFrom[1] = 0;

            indexTo[0] = size - 1;
            indexTo[1] = size - 1;
        }

        @Override
        public String toString() {
            return "Matrix{" +
                    "numbers=" + Arrays.deepToString(numbers) +
                    '}';
        }
    }

    /**
     * Adds one to the code as a base-4 number, last digit least significant, mutating input: {0,3}
     * becomes {1,0}. If every digit wraps, as {3,3} to {0,0}, a leading 0 is added, giving
     * {0,0,0}.
     */
    public static byte[] increment(byte[] input) {
        int n = input.length;
        var carry = true;
        for (var i = n - 1; i >= 0; i--) {
            var digit = (byte) (input[i] + 1);
            if (digit == 4) {
                digit = 0;
            } else {
                carry = false;
            }
            input[i] = digit;
            if (!carry) break;
        }
        return carry ? addToBeginning(input, (byte) 0) : input;
    }

    /**
     * Returns a new array one longer, with n first and arr shifted right by one.
     */
    public static byte[] addToBeginning(byte[] arr, byte n) {
        int length = arr.length;
        byte[] newArr = Arrays.copyOf(arr, length + 1);

        newArr[0] = n;

        System.arraycopy(arr, 0, newArr, 1, length);

        return newArr;
    }
}
