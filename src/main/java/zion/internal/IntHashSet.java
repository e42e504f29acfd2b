package zion.internal;

import java.util.Arrays;

/**
 * Implementación de un conjunto de enteros basado en una tabla hash con direccionamiento abierto y
 * búsqueda por grupos de 8 bytes de control, optimizada para el almacenamiento eficiente de valores {@code int}.
 *
 * <p>Implementa sondeo (probing) en bloques de 8 posiciones.
 * También emplea una codificación compacta de metadatos (listas de control y listas de datos paralelas).
 * <p><b>Clave:</b> Implementación manual con optimizaciones bajo nivel.</p>
 *
 * @constructor Crea un conjunto en base a una capacidad (tamaño proyectado). Capacidad por defecto: 6 elementos.
 *
 * @property slots Lista paralela para almacenar los elementos (slots de datos).
 * @property control Lista de control de bits que determina el estado de ocupación.
 * @property size Número de elementos actuales en el conjunto.
 * @property mask Capacidad de la tabla, usada también como máscara en la búsqueda.
 * @property growthLeft Espacios disponibles antes de necesitar rehashear o reasignar.
 *
 * @note No admite null (usa primitivos `int`, no aplica null).
 */
public final class IntHashSet {
    public int[] slots = IntArrays.EMPTY;
    /**
     * Each control byte tags one slot: 0x00 to 0x7F is full and holds the low 7 hash bits, 0x80 is
     * empty, 0xFE is deleted, and 0xFF is the sentinel at index mask. The last long repeats the
     * first group so that an 8-byte read near the end wraps around.
     */
    public long[] control = TableSizing.EMPTY_METADATA;
    public int size;
    /**
     * This is the bucket count itself. Positions are reduced with & mask, and the clone-index
     * arithmetic below expects mask & 7 == 7.
     */
    public int mask;
    /**
     * Counts the EMPTY bytes that may still be claimed. Reusing a DELETED byte costs nothing, and
     * removing an element gives nothing back.
     */
    public int growthLeft;

    /** Crea un conjunto con capacidad inicial por defecto. */
    public IntHashSet() {
        this(6);
    }

    /**
     * Crea un conjunto con la capacidad sugerida.
     *
     * @param capacity número esperado de elementos.
     */
    public IntHashSet(int capacity) {
        if (capacity < 0) {
            Preconditions3.throwIllegalArgument("Capacity must be a positive value.");
            // If the helper returns, throw null still ends this path, with a NullPointerException.
            throw null;
        }
        allocate(TableSizing.capacityForSize(capacity));
    }

    /**
     * Asigna nuevas estructuras internas para almacenar elementos y control según capacidad solicitada.
     *
     * @param capacity número deseado de elementos.
     */
    public void allocate(int capacity) {
        // Any positive request gets at least 7 buckets. A request of 0 keeps the shared empty
        // table.
        int bc = (capacity > 0) ? Math.max(7, TableSizing.normalizeCapacity(capacity)) : 0;
        this.mask = bc;
        this.control =
                (bc == 0)
                        ? TableSizing.EMPTY_METADATA
                        : new long[((((bc + 15) & ~7) >> 3))];
        if (bc != 0) {
            // 0x80 in every byte marks every slot EMPTY.
            Arrays.fill(this.control, 0, this.control.length, 0x8080808080808080L);
        }
        // Puts the 0xFF sentinel at byte bc, so the scans never take it as a free or full slot.
        this.control[bc >> 3] =
                (this.control[bc >> 3] & ~(0xFFL << ((bc & 7) << 3))) | (0xFFL << ((bc & 7) << 3));
        // Subtracts the current size, which a resize leaves unchanged, so reinserted elements need
        // not update the budget.
        this.growthLeft = TableSizing.maxEntries(this.mask) - this.size;
        this.slots = new int[bc];
    }

    /**
     * Limpia el conjunto (sin reasignar memoria).
     */
    public void clear() {
        size = 0;
        // The shared empty table is never written.
        if (control != TableSizing.EMPTY_METADATA) {
            ByteArrays.fillLongs(control, 0x8080808080808080L);
            // Restores the sentinel that the fill overwrote.
            control[mask >> 3] =
                    (control[mask >> 3] & ~(0xFFL << ((mask & 7) << 3)))
                            | (0xFFL << ((mask & 7) << 3));
        }
        growthLeft = TableSizing.maxEntries(mask) - size;
    }

    /** Agrega si no existe el valor indicado. Retorna si se modificó el conjunto. */
    public boolean add(int value) {
        // findSlot raises size only when it claims a new slot, so comparing sizes tells whether
        // value was new.
        int currentSize = size;
        int slot = findSlot(value); // crea si no existe
        // findSlot has already marked this slot full, so the value must be stored right away.
        slots[slot] = value;
        return size != currentSize;
    }

    /** Elimina el valor si está presente. */
    public boolean remove(int value) {
        // Same hash as findSlot: the low 7 bits (h2) go in the control byte, and h >>> 7 picks the
        // starting position.
        var hashMul = Integer.hashCode(value) * -862048943;
        var h = hashMul ^ hashMul << 16;
        var h2 = h & 0x7F;
        var mask = this.mask;
        var pos = (h >>> 7) & mask;
        var n = 0;
        int slot = -1;
        search:
        for (; ; pos = (pos + (n += 8)) & mask) {
            // Reads the 8 control bytes starting at pos from two longs. When pos is 8-aligned the
            // shift would be 64, which Java treats as 0, so the sign mask drops the second long in
            // that case.
            var w =
                    (control[pos >> 3] >>> ((pos & 7) << 3))
                            | ((control[(pos >> 3) + 1]
                                            << (64 - ((pos & 7) << 3)))
                                    & (-(long) ((pos & 7) << 3) >> 63));
            var mx = (h2 * 0x0101010101010101L) ^ w;
            // Flags bytes equal to h2. The trick can also flag a byte that doesn't match, so each
            // candidate is checked against slots.
            var m = ~mx & (mx - 0x0101010101010101L) & 0x8080808080808080L;
            while (m != 0) {
                var k = ((Long.numberOfTrailingZeros(m) >> 3) + pos) & mask;
                if (slots[k] == value) {
                    slot = k;
                    break search;
                }
                m &= m - 1;
            }
            // Un hueco vacío en el grupo termina la búsqueda.
            if ((w & (~w << 6) & 0x8080808080808080L) != 0) {
                break;
            }
        }
        boolean removed = slot >= 0;
        if (removed) removeSlot(slot);
        return removed;
    }

    /**
     * Verifica si el conjunto contiene el valor dado.
     */
    public boolean contains(int value) {
        var hashMul = Integer.hashCode(value) * -862048943;
        var h = hashMul ^ hashMul << 16;
        var h2 = h & 0x7F;
        var mask = this.mask;
        var pos = (h >>> 7) & mask;
        var n = 0;
        for (; ; pos = (pos + (n += 8)) & mask) {
            var w =
                    (control[pos >> 3] >>> ((pos & 7) << 3))
                            | ((control[(pos >> 3) + 1]
                                            << (64 - ((pos & 7) << 3)))
                                    & (-(long) ((pos & 7) << 3) >> 63));
            var mx = (h2 * 0x0101010101010101L) ^ w;
            var m = ~mx & (mx - 0x0101010101010101L) & 0x8080808080808080L;
            while (m != 0) {
                var k = ((Long.numberOfTrailingZeros(m) >> 3) + pos) & mask;
                if (slots[k] == value) {
                    return true;
                }
                m &= m - 1;
            }
            // Un hueco vacío en el grupo termina la búsqueda.
            if ((w & (~w << 6) & 0x8080808080808080L) != 0) {
                return false;
            }
        }
    }

    /** Igualdad no se basa en orden de elementos, solo contenido. */
    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof IntHashSet set)) {
            return false;
        }
        if (set.size != size) {
            return false;
        }

        final var keys = slots;
        final var ctrl = control;
        var i = 0;
        // The last long is the clone, so it is not scanned.
        var last = ctrl.length - 2;
        if (last >= 0) {
            do {
                var w = ctrl[i];
                // Skips longs whose bytes are all EMPTY or DELETED.
                if ((w & ((~w << 7) & 0x8080808080808080L)) != 0x8080808080808080L) {
                    // Takes 8 bytes per long, but only 7 in the last one so the sentinel is not
                    // read. Example: i < last gives 8 - 0, and i == last gives 8 - 1.
                    var n = 8 - (~(i - last) >>> 31);
                    for (var j = 0; j < n; j++) {
                        var ctrlByte = w & 0xFF;
                        if (ctrlByte < 0x80) {
                            // Sizes already match, so one-way containment is enough.
                            if (!set.contains(keys[(i << 3) + j])) {
                                return false;
                            }
                        }
                        w >>= 8;
                    }
                    if (n != 8) {
                        break;
                    }
                }
            } while ((i++) != last);
        }
        return true;
    }

    /**
     * Calcula hash de todos los elementos del conjunto.
     */
    @Override
    public int hashCode() {
        // A sum of the element hashes, so slot order does not matter and equal sets hash alike.
        var hash = 0;
        final var keys = slots;
        final var ctrl = control;
        var i = 0;
        var last = ctrl.length - 2;
        if (last >= 0) {
            do {
                var w = ctrl[i];
                if ((w & ((~w << 7) & 0x8080808080808080L)) != 0x8080808080808080L) {
                    var n = 8 - (~(i - last) >>> 31);
                    for (var j = 0; j < n; j++) {
                        var ctrlByte = w & 0xFF;
                        if (ctrlByte < 0x80) {
                            hash += (Integer.hashCode(keys[(i << 3) + j]));
                        }
                        w >>= 8;
                    }
                    if (n != 8) {
                        break;
                    }
                }
            } while ((i++) != last);
        }
        return hash;
    }

    /**
     * Convierte el conjunto a una representación legible.
     */
    @Override
    public String toString() {
        var buffer = new StringBuilder();
        buffer.append("[");
        final var keys = slots;
        final var ctrl = control;
        var i = 0;
        var last = ctrl.length - 2;
        // printed never reaches -1, so every element is printed and "..." never appears.
        var maxPrinted = -1;
        var printed = 0;
        if (last >= 0) {
            do {
                var w = ctrl[i];
                if ((w & ((~w << 7) & 0x8080808080808080L)) != 0x8080808080808080L) {
                    var n = 8 - (~(i - last) >>> 31);
                    for (var j = 0; j < n; j++) {
                        var ctrlByte = w & 0xFF;
                        if (ctrlByte < 0x80) {
                            var k = keys[(i << 3) + j];
                            if (printed == maxPrinted) {
                                buffer.append("...");
                                return buffer.toString();
                            }

                            if (printed != 0) {
                                buffer.append(", ");
                            }
                            buffer.append(k);
                            printed++;
                        }
                        w >>= 8;
                    }
                    if (n != 8) {
                        break;
                    }
                }
            } while ((i++) != last);
        }
        buffer.append("]");
        return buffer.toString();
    }

    /** Marca el slot como borrado (0xFE) y copia el grupo a su posición clonada. */
    public void removeSlot(int slot) {
        // Marks the slot DELETED rather than EMPTY so probes keep going past it. growthLeft is not
        // restored.
        size--;
        // + binds before >>. For slot < 7 this index is the clone long; for any other slot it is
        // slot >> 3 again. Example: mask 15, slot 2 gives (11 + 7) >> 3 = 2, the clone long.
        control[((slot - 7) & mask) + (mask & 7) >> 3] =
                control[slot >> 3] =
                        (control[slot >> 3] & ~(0xFFL << ((slot & 7) << 3)))
                                | (0xFEL << ((slot & 7) << 3));
    }

    /**
     * Returns the slot already holding value, or claims a new one: its control byte is set and
     * size raised, but the caller must store the value.
     */
    public int findSlot(int value) {
        var hashMul = Integer.hashCode(value) * -862048943;
        var h = hashMul ^ hashMul << 16;
        var h1 = (h >>> 7);
        long h2 = h & 0x7F;
        var mask = this.mask;
        var pos = h1 & mask;
        var n = 0;
        for (; ; pos = (pos + (n += 8)) & mask) {
            var w =
                    (control[pos >> 3] >>> ((pos & 7) << 3))
                            | ((control[(pos >> 3) + 1]
                                            << (64 - ((pos & 7) << 3)))
                                    & (-(long) ((pos & 7) << 3) >> 63));

            // Buscar valores.
            var mx = w ^ (h2 * 0x0101010101010101L);
            var m = (mx - 0x0101010101010101L) & (~mx & 0x8080808080808080L);
            while (m != 0) {
                var k = (pos + (Long.numberOfTrailingZeros(m) >> 3)) & mask;
                if (slots[k] == value) {
                    return k;
                }
                m &= m - 1;
            }

            // ¿Hay algún espacio disponible?
            if (((w & (~w << 6)) & 0x8080808080808080L) != 0) {
                break;
            }
        }

        var slot = findEmptySlot(h1);
        // Resize only when no budget is left and the chosen slot is not a DELETED one that can be
        // reused for free.
        if (growthLeft == 0
                && (control[slot >> 3] >> ((slot & 7) << 3) & 0xFF) != 0xFE) {
            // Hay que redimensionar.
            if (this.mask > 8 && Long.compareUnsigned(size * 32L, this.mask * 25L) <= 0) {
                // Quitar las marcas de borrado y reubicar los elementos en la misma tabla.
                final long[] ctrl = control;
                final var cap = this.mask;
                final var keys = this.slots;
                for (int group = 0, groupCount = (cap + 7) >> 3; group < groupCount; group++) {
                    long x =
                            ctrl[group]
                                    & 0x8080808080808080L;
                    // Per byte, full becomes 0xFE, marking it for reinsertion, while empty,
                    // deleted and the sentinel become 0x80. No carry crosses bytes, since the sums
                    // are 0x7F + 0x01 and 0xFF + 0.
                    ctrl[group] = (~x + (x >>> 7)) & 0xFEFEFEFEFEFEFEFEL;
                }
                int lastIndex = ByteArrays.lastIndex(ctrl);
                // Puts the sentinel back in the top byte of the last table long, then refreshes
                // the clone.
                ctrl[lastIndex - 1] = (ctrl[lastIndex - 1] & 0x00FFFFFFFFFFFFFFL) | 0xFF00000000000000L;
                ctrl[lastIndex] = ctrl[0];

                for (var index = 0; index != cap; index++) {
                    // Only former full slots, now 0xFE, still need placing.
                    if ((ctrl[index >> 3] >> ((index & 7) << 3) & 0xFF) != 0xFE) {
                        // El slot no era DELETED, avanzar
                        continue;
                    }
                    int k = keys[index];
                    var keyMul = Integer.hashCode(k) * -862048943;
                    var hash = keyMul ^ keyMul << 16;
                    var hashLocal = hash >>> 7;
                    var target = findEmptySlot(hashLocal);
                    var probeStart = hashLocal & cap;
                    // If the new position falls in the same probe group as the old one, counted
                    // from the probe start, the element stays where it is.
                    if (((target - probeStart) & cap) / 8 == ((index - probeStart) & cap) / 8) {
                        // El grupo actual es el correcto, el elemento se queda en su sitio
                        ctrl[index >> 3] =
                                (ctrl[index >> 3] & ~(0xFFL << ((index & 7) << 3)))
                                        | ((hash & 0x7FL) << ((index & 7) << 3));
                        // In-place writes touch only the table, so the clone is rebuilt from
                        // ctrl[0] after each change. Its top byte, which no group read reaches, is
                        // set to 0x80.
                        ctrl[ctrl.length - 1] =
                                (ctrl[0] & 0x00FFFFFFFFFFFFFFL)
                                        | 0x8000000000000000L;
                        continue;
                    }
                    // An EMPTY target takes the element, and the old slot becomes EMPTY.
                    if (((ctrl[target >> 3] >> ((target & 7) << 3)) & 0xFF) == 0x80) {
                        ctrl[target >> 3] =
                                (ctrl[target >> 3] & ~(0xFFL << ((target & 7) << 3)))
                                        | ((hash & 0x7FL) << ((target & 7) << 3));
                        ctrl[index >> 3] =
                                (ctrl[index >> 3] & ~(0xFFL << ((index & 7) << 3))) | (0x80L << ((index & 7) << 3));
                        keys[target] = keys[index];
                        keys[index] = 0;
                    } else {
                        // Otherwise the target holds another element still marked 0xFE: swap the
                        // two and rerun this index for the one swapped in.
                        ctrl[target >> 3] =
                                (ctrl[target >> 3] & ~(0xFFL << ((target & 7) << 3)))
                                        | ((hash & 0x7FL) << ((target & 7) << 3));
                        var tmpKey = keys[target];
                        keys[target] = keys[index];
                        keys[index] = tmpKey;
                        --index;
                    }
                    ctrl[ctrl.length - 1] =
                            (ctrl[0] & 0x00FFFFFFFFFFFFFFL) | 0x8000000000000000L;
                }

                // No DELETED bytes remain, so the budget is recomputed from size.
                growthLeft = TableSizing.maxEntries(this.mask) - size;
            } else {
                // Redimensionar normalmente
                var oldControl = control;
                var oldSlots = slots;
                var oldBucketCount = this.mask;
                // allocate keeps size, so growthLeft already accounts for the elements copied
                // below.
                allocate(TableSizing.nextBucketCount(this.mask));
                for (var i = 0; i < oldBucketCount; i++) {
                    var c = ((oldControl[i >> 3] >> ((i & 7) << 3)) & 0xFF);
                    // Only full slots are carried over; DELETED ones are dropped.
                    if (c < 0x80) {
                        int key = oldSlots[i];
                        var keyMul = Integer.hashCode(key) * -862048943;
                        var hash = keyMul ^ keyMul << 16;
                        var slot2 = findEmptySlot(hash >>> 7);
                        control[((slot2 - 7) & this.mask) + (this.mask & 7) >> 3] =
                                control[slot2 >> 3] =
                                        (control[slot2 >> 3] & ~(0xFFL << ((slot2 & 7) << 3)))
                                                | ((hash & 0x7FL) << ((slot2 & 7) << 3));
                        slots[slot2] = key;
                    }
                }
            }

            // The table has changed, so the free slot is searched for again.
            slot = findEmptySlot(h1);
        }

        size++;
        // Only an EMPTY slot uses up budget; a reused DELETED one does not.
        growthLeft -= ((control[slot >> 3] >> ((slot & 7) << 3)) & 0xFF) == 0x80 ? 1 : 0;
        control[((slot - 7) & this.mask) + (this.mask & 7) >> 3] =
                control[slot >> 3] =
                        (control[slot >> 3] & ~(0xFFL << ((slot & 7) << 3))) | (h2 << ((slot & 7) << 3));

        return slot;
    }

    /**
     * Returns the first EMPTY or DELETED slot along the probe sequence, and loops until it finds
     * one.
     */
    public int findEmptySlot(int hashValue) {
        var m = mask;
        var pos = hashValue & m;
        var i = 0;
        for (; ; pos = (pos + (i += 8)) & m) {
            var w =
                    (control[pos >> 3] >>> ((pos & 7) << 3))
                            | ((control[(pos >> 3) + 1]
                                            << (64 - ((pos & 7) << 3)))
                                    & (-(long) ((pos & 7) << 3) >> 63));
            // Matches bytes with bit 7 set and bit 0 clear, so 0x80 and 0xFE match but the 0xFF
            // sentinel does not.
            var e =
                    (w & (~w << 7))
                            & 0x8080808080808080L;
            if (e != 0) {
                return (pos + (Long.numberOfTrailingZeros(e) >> 3)) & m;
            }
        }
    }
}
