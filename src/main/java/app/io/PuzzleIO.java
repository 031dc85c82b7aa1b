/*
 * Converts between a Puzzle and its binary file. read takes the whole stream into memory, checks
 * the length, magic text, scramble flag and global checksum, then parses the two grids and the
 * zero-ended texts into a Puzzle. save turns the cells back into grids, computes the same
 * checksums and writes header, grids and texts in one file write. Both directions go through
 * checksum and textChecksum, and read recomputes the global sum in the same way save stores it at
 * offset 0.
 */
package app.io;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.puzzle.Cell;
import app.puzzle.Puzzle;

/**
 * Reads and writes the Across Lite .puz layout: a 52-byte little-endian header with checksums,
 * the solution, the player's fill ('-' for an empty square, '.' for a black one), then the title,
 * author, copyright, clues and notes, each ended by a zero byte. Scrambled puzzles are refused.
 */
public final class PuzzleIO {
    /**
     * Stored at offset 2, just after the two-byte global checksum; the trailing zero byte is part
     * of the comparison.
     */
    private static final String MAGIC = "ACROSS&DOWN\0";

    private static final Charset TEXT = StandardCharsets.ISO_8859_1;

    /**
     * The header's length in bytes; the solution grid starts right after it.
     */
    private static final int HEADER = 0x34;

    /** Where the checksummed part of the header starts: width, height, clue count, flags. */
    private static final int CIB = 0x2C;

    /**
     * Empty squares are '-' in the file but Puzzle.EMPTY in memory; read and save swap one for the
     * other.
     */
    private static final char FILE_EMPTY = '-';

    private PuzzleIO() {
    }

    public static Puzzle read(DataInputStream in) throws IOException {
        byte[] data = in.readAllBytes();
        // The length test comes first, so the magic bytes are only read from a buffer long enough
        // to hold the whole header.
        if (data.length < HEADER || !MAGIC.equals(new String(data, 2, MAGIC.length(), TEXT))) {
            throw new IOException("not an Across Lite puzzle");
        }
        ByteBuffer header = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        // Width and height are single unsigned bytes, so a grid is at most 255 squares each way;
        // the clue count is an unsigned 16-bit value.
        int width = data[CIB] & 0xFF;
        int height = data[CIB + 1] & 0xFF;
        int clueCount = header.getShort(0x2E) & 0xFFFF;
        // A nonzero short at 0x32 marks a scrambled solution, which is refused before the grid is
        // read.
        if (header.getShort(0x32) != 0) {
            throw new IOException("scrambled puzzles are not supported");
        }
        int squares = width * height;
        // The solution and fill grids take width*height bytes each, so a 15x15 puzzle needs 52 +
        // 450 bytes before its texts.
        if (data.length < HEADER + 2 * squares) {
            throw new IOException("the grid is cut short");
        }
        String[] solution = rows(data, HEADER, width, height);
        String[] fill = rows(data, HEADER + squares, width, height);
        for (int y = 0; y < height; y++) {
            fill[y] = fill[y].replace(FILE_EMPTY, Puzzle.EMPTY);
        }
        // A one-element array serves as a cursor that next moves past each text it reads.
        int[] at = {HEADER + 2 * squares};
        String title = next(data, at);
        String author = next(data, at);
        String copyright = next(data, at);
        String[] clues = new String[clueCount];
        for (int i = 0; i < clueCount; i++) {
            clues[i] = next(data, at);
        }
        // The notes are optional: where the data ends after the clues, the notes are empty rather
        // than an error.
        String notes = at[0] < data.length ? next(data, at) : "";
        // The global sum chains the 8 header bytes from 0x2C, then both grids, then the texts;
        // textChecksum decides which zero bytes count.
        int sum = checksum(data, HEADER, 2 * squares, checksum(data, CIB, 8, 0));
        if ((header.getShort(0) & 0xFFFF) != textChecksum(sum, title, author, copyright, clues, notes)) {
            throw new IOException("the checksum does not match");
        }
        try {
            // Puzzle rejects bad content with IllegalArgumentException, which is rethrown as
            // IOException so callers handle a single failure type.
            return new Puzzle(title, author, copyright, notes, solution, fill, clues);
        } catch (IllegalArgumentException e) {
            throw new IOException(e.getMessage(), e);
        }
    }

    public static void save(Puzzle puzzle, File file) throws IOException {
        int width = puzzle.getColumnCount();
        int height = puzzle.getRowCount();
        // The solution fills the first half and the player's fill the second; in a 3x3 grid,
        // square (1,2) is byte 7 of the solution and byte 16 of the fill.
        byte[] grids = new byte[2 * width * height];
        Cell[][] cells = puzzle.getGrid();
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                Cell cell = cells[y][x];
                // A null cell is a black square and writes Puzzle.BLACK into both grids.
                char entered = cell == null ? Puzzle.BLACK : cell.getEnteredLetter();
                grids[y * width + x] = (byte) (cell == null ? Puzzle.BLACK : cell.getSolutionLetter());
                grids[width * height + y * width + x] = (byte) (entered == Puzzle.EMPTY ? FILE_EMPTY : entered);
            }
        }
        String[] clues = puzzle.getClues();
        // Header bytes that are not written stay zero, including the scramble flag at 0x32 that
        // read checks.
        ByteBuffer header = ByteBuffer.allocate(HEADER).order(ByteOrder.LITTLE_ENDIAN);
        header.position(2);
        header.put(MAGIC.getBytes(TEXT));
        header.position(0x18);
        header.put("1.3\0".getBytes(TEXT));
        header.put(CIB, (byte) width).put(CIB + 1, (byte) height);
        header.putShort(0x2E, (short) clues.length).putShort(0x30, (short) 1);
        byte[] head = header.array();
        // Four part sums each start from 0: the 8 header bytes from 0x2C, the solution grid, the
        // fill grid and the texts. The global sum instead carries on from cib through both grids
        // and then the texts.
        int cib = checksum(head, CIB, 8, 0);
        int solution = checksum(grids, 0, width * height, 0);
        int fill = checksum(grids, width * height, width * height, 0);
        int text = textChecksum(0, puzzle.getTitle(), puzzle.getAuthor(), puzzle.getCopyright(), clues, puzzle.getNotes());
        int global = textChecksum(checksum(grids, 0, grids.length, cib), puzzle.getTitle(), puzzle.getAuthor(),
                puzzle.getCopyright(), clues, puzzle.getNotes());
        // The global sum goes at offset 0, where read checks it, and the header sum goes at 0x0E.
        header.putShort(0, (short) global).putShort(0x0E, (short) cib);
        int[] sums = {cib, solution, fill, text};
        String low = "ICHE";
        String high = "ATED";
        for (int i = 0; i < 4; i++) {
            // Each of the four part sums is split into its two bytes. The low byte is XORed with
            // the matching letter of low and stored from 0x10, and the high byte with the letter
            // of high from 0x14; read does not check these bytes.
            head[0x10 + i] = (byte) (low.charAt(i) ^ (sums[i] & 0xFF));
            head[0x14 + i] = (byte) (high.charAt(i) ^ (sums[i] >> 8));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(head);
        out.write(grids);
        for (String s : new String[] {puzzle.getTitle(), puzzle.getAuthor(), puzzle.getCopyright()}) {
            out.write((s + "\0").getBytes(TEXT));
        }
        for (String clue : clues) {
            out.write((clue + "\0").getBytes(TEXT));
        }
        // The notes get their zero byte even when empty, so every saved file carries notes, and
        // read takes them as an empty string.
        out.write((puzzle.getNotes() + "\0").getBytes(TEXT));
        Files.write(file.toPath(), out.toByteArray());
    }

    private static String[] rows(byte[] data, int offset, int width, int height) {
        String[] rows = new String[height];
        for (int y = 0; y < height; y++) {
            // Each row is width bytes decoded one byte per character in ISO 8859-1, so every byte
            // value maps straight to a char.
            rows[y] = new String(data, offset + y * width, width, TEXT);
        }
        return rows;
    }

    /** The zero-ended string at at[0]; at[0] moves past it. */
    private static String next(byte[] data, int[] at) throws IOException {
        int end = at[0];
        while (end < data.length && data[end] != 0) {
            end++;
        }
        // A text with no zero byte before the end of the data fails rather than being taken to the
        // end.
        if (end >= data.length) {
            throw new IOException("the texts are cut short");
        }
        String s = new String(data, at[0], end - at[0], TEXT);
        at[0] = end + 1;
        return s;
    }

    /** The layout's 16-bit checksum of a region, carried on from sum. */
    private static int checksum(byte[] data, int offset, int length, int sum) {
        for (int i = offset; i < offset + length; i++) {
            // Each step rotates the 16-bit sum right by one bit and adds the byte. From 0, byte
            // 0x41 gives 0x41; then 0x42 gives 0x8020 + 0x42 = 0x8062.
            sum = (((sum & 1) != 0 ? (sum >> 1) | 0x8000 : sum >> 1) + (data[i] & 0xFF)) & 0xFFFF;
        }
        return sum;
    }

    /** The checksum of the texts: title, author, copyright and notes with their zero where not empty, clues without. */
    private static int textChecksum(int sum, String title, String author, String copyright, String[] clues, String notes) {
        for (String s : new String[] {title, author, copyright}) {
            sum = textChecksum(s.isEmpty() ? "" : s + "\0", sum);
        }
        for (String clue : clues) {
            sum = textChecksum(clue, sum);
        }
        return textChecksum(notes.isEmpty() ? "" : notes + "\0", sum);
    }

    private static int textChecksum(String text, int sum) {
        byte[] bytes = text.getBytes(TEXT);
        return checksum(bytes, 0, bytes.length, sum);
    }
}
