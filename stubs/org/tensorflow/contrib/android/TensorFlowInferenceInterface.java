// Stand-in for TensorFlow on Android (org.tensorflow.contrib.android): the real segmentation
// model cannot be had, so run() labels the fed uint8 RGB image {1, rows, cols, 3} itself: 15 (the
// "person" class) for each pixel whose colour differs from the border colour, else 0.
package org.tensorflow.contrib.android;

import android.content.res.AssetManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds copies of fed inputs until run() consumes the last one and clears every feed. run() stores
 * a single label array under each requested output name, and those outputs persist across later
 * runs until close(). fetch() then copies a stored array into the caller's buffer.
 */
public class TensorFlowInferenceInterface {

    /** Label given to pixels that differ from the background. */
    public static final int PERSON_LABEL = 15;
    /** Largest per-channel difference that still counts as the border colour. */
    public static final int COLOR_TOLERANCE = 24;

    private final String modelFilename;
    private final Map<String, Feed> feeds = new HashMap<>();
    private final Map<String, int[]> outputs = new HashMap<>();
    private String lastFeed;

    /**
     * The assets are ignored and no graph is loaded, unlike TensorFlow's class, which reads the
     * model file's graph when constructed.
     */
    public TensorFlowInferenceInterface(AssetManager assets, String modelFilename) {
        this.modelFilename = modelFilename;
    }

    public void feed(String inputName, byte[] src, long... dims) {
        long count = 1;
        for (long dim : dims) {
            if (dim < 0) {
                throw new IllegalArgumentException("Negative dimension " + dim);
            }
            count *= dim;
        }
        if (src == null || count != src.length) {
            throw new IllegalArgumentException("Input '" + inputName + "' has "
                    + (src == null ? 0 : src.length) + " bytes but dims "
                    + Arrays.toString(dims) + " need " + count);
        }
        feeds.put(inputName, new Feed(src.clone(), dims.clone()));
        lastFeed = inputName;
    }

    /**
     * Only the input fed last is used, whatever its name, unlike the real class, which runs the
     * loaded graph on every fed input.
     */
    public void run(String[] outputNames) {
        Feed input = lastFeed != null ? feeds.get(lastFeed) : null;
        if (input == null) {
            throw new IllegalArgumentException("No input was fed to " + modelFilename);
        }
        long[] dims = input.dims;
        if (dims.length != 4 || dims[0] != 1 || dims[3] != 3) {
            throw new IllegalArgumentException("Expected an input of shape {1, rows, cols, 3}, got "
                    + Arrays.toString(dims));
        }
        int[] labels = segment(input.data, (int) dims[1], (int) dims[2]);
        for (String name : outputNames) {
            outputs.put(name, labels);
        }
        feeds.clear();
        lastFeed = null;
    }

    public void fetch(String outputName, int[] dst) {
        int[] labels = outputs.get(outputName);
        if (labels == null) {
            throw new IllegalArgumentException("Node '" + outputName
                    + "' was not among the outputs of the last run");
        }
        if (dst.length < labels.length) {
            throw new IllegalArgumentException("Destination holds " + dst.length
                    + " values but '" + outputName + "' has " + labels.length);
        }
        System.arraycopy(labels, 0, dst, 0, labels.length);
    }

    /** Frees what the runs kept; the real class releases its graph, session and tensors. */
    public void close() {
        feeds.clear();
        outputs.clear();
        lastFeed = null;
    }

    private static int[] segment(byte[] rgb, int rows, int cols) {
        int[] labels = new int[rows * cols];
        if (labels.length == 0) {
            return labels;
        }
        int background = borderColor(rgb, rows, cols);
        int bgR = (background >> 16) & 0xff;
        int bgG = (background >> 8) & 0xff;
        int bgB = background & 0xff;
        for (int i = 0; i < labels.length; i++) {
            int r = rgb[i * 3] & 0xff;
            int g = rgb[i * 3 + 1] & 0xff;
            int b = rgb[i * 3 + 2] & 0xff;
            boolean differs = Math.abs(r - bgR) > COLOR_TOLERANCE
                    || Math.abs(g - bgG) > COLOR_TOLERANCE
                    || Math.abs(b - bgB) > COLOR_TOLERANCE;
            labels[i] = differs ? PERSON_LABEL : 0;
        }
        return labels;
    }

    /**
     * The most frequent colour among the outermost pixels when it covers at least a quarter of
     * them (a plain backdrop); otherwise the per-channel median of those pixels.
     */
    private static int borderColor(byte[] rgb, int rows, int cols) {
        int[] border = borderPixels(rgb, rows, cols);
        Map<Integer, Integer> counts = new HashMap<>();
        int best = border[0];
        int bestCount = 0;
        for (int color : border) {
            int count = counts.merge(color, 1, Integer::sum);
            if (count > bestCount) {
                best = color;
                bestCount = count;
            }
        }
        if (bestCount * 4 >= border.length) {
            return best;
        }
        int[] channel = new int[border.length];
        int median = 0;
        for (int shift = 16; shift >= 0; shift -= 8) {
            for (int i = 0; i < border.length; i++) {
                channel[i] = (border[i] >> shift) & 0xff;
            }
            Arrays.sort(channel);
            median |= channel[channel.length / 2] << shift;
        }
        return median;
    }

    private static int[] borderPixels(byte[] rgb, int rows, int cols) {
        int[] result = new int[2 * rows + 2 * cols];
        int n = 0;
        for (int row = 0; row < rows; row++) {
            boolean edgeRow = row == 0 || row == rows - 1;
            int step = edgeRow ? 1 : Math.max(1, cols - 1);
            for (int col = 0; col < cols; col += step) {
                int i = (row * cols + col) * 3;
                result[n++] = ((rgb[i] & 0xff) << 16) | ((rgb[i + 1] & 0xff) << 8)
                        | (rgb[i + 2] & 0xff);
            }
        }
        return Arrays.copyOf(result, n);
    }

    private static final class Feed {
        final byte[] data;
        final long[] dims;

        Feed(byte[] data, long[] dims) {
            this.data = data;
            this.dims = dims;
        }
    }
}
