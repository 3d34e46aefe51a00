package unnamed;

// Growable list of ints
public final class IntList {
    private int growth;         // Array increment size
    private int capacity = 100; // Array size
    private int count;          // Number of array elements set
    private int[] items;

    public IntList() {
        growth = 10;        
        count = 0;
        this.items = new int[this.capacity];
    }

    public final int add(int value) {
        // When full, the array grows by a fixed 10 slots (100 to 110) and the old items are copied
        // over.
        if (this.count == this.capacity) {
            this.capacity += this.growth;
            int[] newItems = new int[this.capacity];
            System.arraycopy(this.items, 0, newItems, 0, this.items.length);
            this.items = newItems;
        }

        this.items[this.count++] = value;
        // Returns the new size, not the index of the added value.
        return this.count;
    }

    public final void clear() {
        // The array and its capacity are kept, and old values are no longer reachable through
        // get().
        this.count = 0;
    }

    public final int size() {
        return this.count;
    }

    public final int get(int index) {
        // Indexes at or beyond size() give 0 rather than an exception.
        if (index < this.count) {
            return this.items[index];
        }

        return 0;
    }

    // Index of the first zero element; the argument is not used
    public final int indexOf(int zeroValue) {
        for (int i = 0; i < this.count; i++) {
            if (this.items[i] == 0) {
                return i;
            }
        }

        return -1;
    }
}
