package concurrent.mutex;

import java.util.concurrent.atomic.AtomicReferenceArray;

import coroutines.CoroutineContext;

import segments.Segment;
import segments.Symbol;

final class SemaphoreSegment extends Segment {
    private final AtomicReferenceArray slots;

    public SemaphoreSegment(long id, SemaphoreSegment prev, int pointers) {
        super(id, prev, pointers);
        // The array length and slotCount both come from segmentSize, so every slot index is within
        // range.
        this.slots = new AtomicReferenceArray(SemaphoreSegmentHelper.segmentSize());
    }

    @Override
    public int slotCount() {
        return SemaphoreSegmentHelper.segmentSize();
    }

    @Override
    public void onCancellation(int index, Throwable cause, CoroutineContext context) {
        Symbol cancelledSlot = SemaphoreSegmentHelper.getCancelledSlot();
        // The cancelled slot gets the cancelled marker before onSlotCleaned, so a release that
        // reaches it skips it instead of leaving its permit there.
        getSlots().set(index, cancelledSlot);
        onSlotCleaned();
    }

    public final AtomicReferenceArray getSlots() {
        return this.slots;
    }

    public String toString() {
        return "SemaphoreSegment[id=" + id + ", hashCode=" + hashCode() + "]";
    }
}
