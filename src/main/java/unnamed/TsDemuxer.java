/*
 * Keeps five loosely typed fields that each constructor fills with different objects. Each group
 * of methods casts the fields back to the types its own constructor stored, so a method works only
 * on an instance built by the matching constructor. parseSection reads a section into per-PID
 * payload readers held in a TsState. findByIndex, findNode, findByName and collectCandidates walk
 * a tree of yy2 nodes through parent links and kd4 trackers. hasStream and isSameStream compare
 * entries of two parallel arrays, and drainPending starts queued requests one at a time through a
 * task held in state.
 */
package unnamed;

import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;

import com.google.android.gms.ads.internal.client.zzba;
import com.google.android.gms.ads.internal.zzt;

import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

public final class TsDemuxer implements d16 {
    /**
     * Depending on the constructor: a SparseArray of readers, an m37 callback, an n48 output, a
     * kd4 tracker or a cloned jj5 array.
     */
    public final Object payloadReaders;
    public Object pending;
    public Object state;
    /**
     * Depending on the constructor: a BitReader, the pc6 pool, a vq5 source, the root yy2 node or
     * the he9 array.
     */
    public final Object bitReader;
    /**
     * The PID whose reader parseSection drops, 1 in the queue form, the given count, or the array
     * length.
     */
    public int mode;

    /**
     * Builds the section-parsing form; the five-byte buffer matches the widest single read, five
     * bytes per stream entry, so bits.a is reused for every entry.
     */
    public TsDemuxer(TsState tsState, int mode) {
        tsState.getClass();
        this.state = tsState;
        this.bitReader = new BitReader(new byte[5], 5);
        this.payloadReaders = new SparseArray<>();
        this.pending = new SparseIntArray();
        this.mode = mode;
    }

    /**
     * Builds the request-queue form used by drainPending: config is the pool, callback is handed
     * to each task, and pending starts empty.
     */
    public TsDemuxer(pc6 config, vw7 session, m37 callback) {
        this.bitReader = config;
        this.payloadReaders = callback;
        this.pending = new ArrayDeque();
        this.mode = 1;
        // All fields are set before this instance is handed to the session inside an m37.
        session.a = new m37(11, this);
    }

    public TsDemuxer(vq5 source, n48 output, byte[] data, vw5[] entries, int count) {
        this.bitReader = source;
        this.payloadReaders = output;
        this.pending = data;
        this.state = entries;
        this.mode = count;
    }

    /**
     * Builds the node-lookup form: the node becomes the local root, with a new empty kd4 tracker
     * for PID and name lookups.
     */
    public TsDemuxer(yy2 node) {
        this.bitReader = node;
        this.payloadReaders = new kd4(0);
    }

    /**
     * Builds the track-array form; f46.d is given whether both arrays have the same length, and
     * mode records that length.
     */
    public TsDemuxer(he9[] configurations, jj5[] selections, ej6 details, nj5 extra) {
        byte matching;
        if (configurations.length == selections.length) {
            matching = 1;
        } else {
            matching = 0;
        }

        f46.d(matching != 0);
        this.bitReader = configurations;
        // Only selections is cloned, so later writes to the caller's array do not reach this
        // instance, while configurations stays shared with the caller.
        this.payloadReaders = selections.clone();
        this.pending = details;
        this.state = extra;
        this.mode = configurations.length;
    }

    @Override
    public final void onSetup(zu7 entry, yp5 output, l16 idGenerator) {
    }

    /**
     * Looks up a PID with no sender, no required recipient and no child search, so only the local
     * tracker and then the parent chain are consulted.
     */
    public vy2 findByIndex(int index) {
        return findNode(index, (yy2) this.bitReader, null, false);
    }

    /**
     * Acts only when the first byte read is 2 and the next one has its top bit set; otherwise the
     * section is ignored. New PIDs get readers that are registered in tsState.f and marked in
     * tsState.g and tsState.h.
     */
    @Override
    public final void parseSection(ip7 data) {
        if (data.K() == 2) {
            TsState tsState = (TsState) this.state;
            List entries = tsState.a;
            SparseArray readers = tsState.f;
            SparseBooleanArray seenPids = tsState.g;
            zu7 firstEntry = (zu7) entries.get(0);
            if ((data.K() & 0b10000000) != 0) {
                data.G(1);
                int programNumber = data.L();
                data.G(3);
                BitReader bits = (BitReader) this.bitReader;
                // Loads two bytes into the bit buffer and keeps the 13-bit field that follows
                // three leading bits as tsState.o.
                data.H(bits.a, 0, 2);
                bits.d(0);
                bits.f(3);
                tsState.o = bits.h(13);
                // A second two-byte field gives a 12-bit length of program-level info, which is
                // skipped whole.
                data.H(bits.a, 0, 2);
                bits.d(0);
                bits.f(4);
                int remaining = bits.h(12);
                data.G(remaining);
                SparseArray newReaders = (SparseArray) this.payloadReaders;
                newReaders.clear();
                SparseIntArray newPids = (SparseIntArray) this.pending;
                newPids.clear();
                remaining = data.B();

                while (remaining > 0) {
                    // Each entry starts with five bytes: an 8-bit stream type, three skipped bits,
                    // a 13-bit PID, four skipped bits and a 12-bit info length, 40 bits in all.
                    data.H(bits.a, 0, 5);
                    bits.d(0);
                    int streamType = bits.h(8);
                    bits.f(3);
                    int elementaryPid = bits.h(13);
                    bits.f(4);
                    int infoLength = bits.h(12);
                    int start = data.b;
                    int end = start + infoLength;
                    String language = null;
                    ArrayList subtitles = null;
                    // -1 means no descriptor set a type; later descriptors overwrite earlier ones,
                    // so the last recognised tag wins.
                    int descriptorType = -1;
                    int languageType = 0;

                    while (data.b < end) {
                        int tag = data.K();
                        int length = data.K();
                        int descriptorEnd = data.b + length;
                        // A descriptor claiming to run past the block stops descriptor parsing;
                        // data.E(end) below still moves the position to the end of the block.
                        if (descriptorEnd > end) {
                            break;
                        }

                        if (tag != 5) {
                            if (tag != 106) {
                                if (tag != 122) {
                                    if (tag == 127) {
                                        // For tag 127 the first payload byte picks the type: 21
                                        // gives 172, 14 gives 136 and 33 gives 139, and other
                                        // values leave the type unchanged.
                                        int extensionTag = data.K();
                                        if (extensionTag == 21) {
                                            descriptorType = 172;
                                        } else if (extensionTag == 14) {
                                            descriptorType = 136;
                                        } else if (extensionTag == 33) {
                                            descriptorType = 139;
                                        }
                                    } else if (tag == 123) {
                                        descriptorType = 138;
                                    } else if (tag == 10) {
                                        // Tag 10 carries a trimmed three-byte language followed by
                                        // a one-byte type, kept in languageType.
                                        language = data.k(3, StandardCharsets.UTF_8).trim();
                                        languageType = data.K();
                                    } else if (tag == 89) {
                                        // Tag 89 holds repeated entries of a three-byte language,
                                        // one ignored byte and four data bytes, read until the end
                                        // of the descriptor.
                                        subtitles = new ArrayList();

                                        while (data.b < descriptorEnd) {
                                            String subtitleLanguage = data.k(3, StandardCharsets.UTF_8).trim();
                                            data.K();
                                            byte[] initData = new byte[4];
                                            data.H(initData, 0, 4);
                                            subtitles.add(new h16(subtitleLanguage, initData));
                                        }

                                        descriptorType = 89;
                                    } else if (tag == 111) {
                                        descriptorType = 257;
                                    }
                                } else {
                                    descriptorType = 135;
                                }
                            } else {
                                descriptorType = 129;
                            }
                        } else {
                            // Tag 5 compares a format identifier from data.P() against four
                            // constants, each mapped to a type; an unknown identifier leaves the
                            // type as it was.
                            long formatId = data.P();
                            if (formatId != 1094921523L) {
                                if (formatId != 1161904947L) {
                                    if (formatId != 1094921524L) {
                                        if (formatId == 1212503619L) {
                                            descriptorType = 36;
                                        }
                                    } else {
                                        descriptorType = 172;
                                    }
                                } else {
                                    descriptorType = 135;
                                }
                            } else {
                                descriptorType = 129;
                            }
                        }

                        // Skips whatever part of the descriptor the branch above did not read, so
                        // every tag, known or not, is consumed to its declared length.
                        data.G(descriptorEnd - data.b);
                    }

                    // Realigns to the end of the block even after an early break, so the next
                    // entry's header is read from the right place.
                    data.E(end);
                    sb info = new sb(descriptorType, language, languageType, subtitles, Arrays.copyOfRange(data.a, start, end));
                    // For stream types 5 and 6 the descriptors choose the reader; for example tag
                    // 106 sets 129, which selects the zz5 reader with flag 0.
                    if (streamType == 6 || streamType == 5) {
                        streamType = descriptorType;
                    }

                    // Each entry costs its five header bytes plus its info length; with 20 bytes
                    // left and an info length of 6, 9 remain.
                    remaining -= infoLength + 5;
                    if (!seenPids.get(elementaryPid)) {
                        l86 factory = tsState.d;
                        Object reader;
                        if (streamType != 2) {
                            if (streamType != 3 && streamType != 4) {
                                if (streamType != 21) {
                                    if (streamType != 27) {
                                        if (streamType != 36) {
                                            if (streamType != 45) {
                                                if (streamType != 89) {
                                                    if (streamType != 172) {
                                                        if (streamType == 257) {
                                                            reader = new e16(new sv5("application/vnd.dvb.ait", 2));
                                                        } else if (streamType != 128) {
                                                            if (streamType != 129) {
                                                                if (streamType != 138) {
                                                                    if (streamType == 139) {
                                                                        reader = new y06(new f06(language, info.s(), 5408));
                                                                    } else {
                                                                        switch (streamType) {
                                                                            case 15:
                                                                                reader = new y06(new e06(info.s(), language, "video/mp2t", false));
                                                                                break;
                                                                            case 16:
                                                                                reader = new y06(new m06(new sv5(factory.s(info))));
                                                                                break;
                                                                            case 17:
                                                                                reader = new y06(new r06(language, info.s()));
                                                                                break;
                                                                            default:
                                                                                switch (streamType) {
                                                                                    case 134:
                                                                                        reader = new e16(new sv5("application/x-scte35", 2));
                                                                                        break;
                                                                                    case 135:
                                                                                        reader = new y06(new zz5(info.s(), language, 0, "video/mp2t"));
                                                                                        break;
                                                                                    case 136:
                                                                                        reader = new y06(new f06(language, info.s(), 4096));
                                                                                        break;
                                                                                    default:
                                                                                        // Unknown types get a null reader, but the PID is
                                                                                        // still recorded and marked seen below, so no later
                                                                                        // section gives it a reader.
                                                                                        reader = null;
                                                                                }
                                                                        }
                                                                    }
                                                                } else {
                                                                    reader = new y06(new f06(language, info.s(), 4096));
                                                                }
                                                            } else {
                                                                reader = new y06(new zz5(info.s(), language, 0, "video/mp2t"));
                                                            }
                                                        } else {
                                                            reader = new y06(new j06(new sv5(factory.s(info)), "video/mp2t"));
                                                        }
                                                    } else {
                                                        reader = new y06(new zz5(info.s(), language, 1, "video/mp2t"));
                                                    }
                                                } else {
                                                    reader = new y06(new g06((List) info.c));
                                                }
                                            } else {
                                                reader = new y06(new t06());
                                            }
                                        } else {
                                            reader = new y06(new q06(new rw7(factory.s(info))));
                                        }
                                    } else {
                                        reader = new y06(new o06(new rw7(factory.s(info))));
                                    }
                                } else {
                                    reader = new y06(new g06());
                                }
                            } else {
                                reader = new y06(new s06(language, info.s(), "video/mp2t"));
                            }
                        } else {
                            reader = new y06(new j06(new sv5(factory.s(info)), "video/mp2t"));
                        }

                        // Key and value are both the PID, so pid and mappedPid in the loop below
                        // are always equal.
                        newPids.put(elementaryPid, elementaryPid);
                        newReaders.put(elementaryPid, reader);
                    }
                }

                remaining = newPids.size();

                for (int index = 0; index < remaining; ++index) {
                    int pid = newPids.keyAt(index);
                    int mappedPid = newPids.valueAt(index);
                    seenPids.put(pid, true);
                    tsState.h.put(mappedPid, true);
                    m16 payloadReader = (m16) newReaders.valueAt(index);
                    if (payloadReader != null) {
                        l16 idGenerator = new l16(programNumber, pid, 8192);
                        payloadReader.a(firstEntry, tsState.k, idGenerator);
                        readers.put(mappedPid, payloadReader);
                    }
                }

                // Drops whatever reader is stored under the PID held in mode, even one registered
                // just above.
                readers.remove(this.mode);
                // zzv runs only after every new reader has been set up with tsState.k, and l is
                // set last.
                tsState.k.zzv();
                tsState.l = true;
            }
        }

    }

    /**
     * Returns the first tracked node whose b.c matches the path under sg4.N, or whose b.z finds
     * it. With no local match and propagateUpward set, it asks the parent node's TsDemuxer, which
     * can recurse up to the root.
     */
    public vy2 findByName(String targetPath, boolean propagateUpward) {
        Objects.requireNonNull(targetPath);
        kd4 activeTracks = (kd4) this.payloadReaders;

        Iterator iterator = ((wk0) o24.m0(new z0(2, activeTracks))).iterator();
        vy2 localTarget = null;

        while (iterator.hasNext()) {
            vy2 candidate = (vy2) iterator.next();
            if (sg4.N((String) candidate.b.c, targetPath, false) || candidate.b.z(targetPath) != null) {
                localTarget = candidate;
                break;
            }
        }

        if (localTarget != null) {
            return localTarget;
        }

        if (propagateUpward) {
            yy2 anchorParent = ((yy2) this.bitReader).c;
            if (anchorParent != null) {
                TsDemuxer rootInterface = anchorParent.f;
                Objects.requireNonNull(rootInterface);

                // When lg4.f0 holds for the path, the search stops here with null instead of
                // climbing.
                if (lg4.f0(targetPath)) return null;

                return rootInterface.findByName(targetPath, true);
            }
        }
        return null;
    }

    /**
     * Searches the local tracker, then, if sticky, each child yy2 other than sender, then the
     * parent unless the parent is sender. Each recursive call passes this root as sender, so the
     * called node never searches back into its caller and the walk cannot loop between two levels.
     */
    public vy2 findNode(int pid, vy2 sender, vy2 recipient, boolean stickyTransmission) {
        vy2 retVal;
        yy2 localRoot = (yy2) this.bitReader;
        kd4 streamTracker = (kd4) this.payloadReaders;

        retVal = (vy2) streamTracker.c(pid);

        // With a recipient, a local hit counts only when e62.h holds for it and the recipient and
        // for their c fields; without one, any local hit is returned at once.
        if (recipient != null) {
            if (!e62.h(retVal, recipient) || !e62.h(retVal.c, recipient.c)) {
                retVal = null;
            }
        } else if (retVal != null) {
            return retVal;
        }

        if (retVal == null && stickyTransmission) {
            Iterator it = ((wk0) o24.m0(new z0(2, streamTracker))).iterator();
            while (it.hasNext()) {
                vy2 subElement = (vy2) it.next();
                vy2 foundGate = null;
                if (subElement instanceof yy2 && !subElement.equals(sender)) {
                    // Children are searched with sticky set, so the search spreads down every
                    // branch, and the first non-null result wins.
                    foundGate = ((yy2) subElement).f.findNode(pid, localRoot, recipient, true);
                }
                if (foundGate != null) {
                    retVal = foundGate;
                    break;
                }
            }
        }

        if (retVal == null) {
            yy2 pars = localRoot.c;
            // Climbing keeps the caller's sticky flag, so the parent searches its other children
            // only when the original call asked for that.
            if (pars != null && !pars.equals(sender)) {
                pars = localRoot.c;
                Objects.requireNonNull(pars);
                vy2 routerStream = pars.f.findNode(pid, localRoot, recipient, stickyTransmission);
                return routerStream;
            }
        }

        return retVal;
    }

    /**
     * Collects f(matchedFormat) from every child of the root except filteredOut and reduces them
     * with cd0.N0. It then applies cd0.N0 again across configTarget, that result and the parent's
     * answer.
     */
    public uy2 collectCandidates(uy2 configTarget, rw7 matchedFormat, boolean queryEdgeNodes, vy2 filteredOut) {
        yy2 activeNodeBase = (yy2) this.bitReader;
        ArrayList pipelineLevels = new ArrayList();

        Iterator metaTree = activeNodeBase.iterator();
        while (metaTree.hasNext()) {
            vy2 metaStruct = (vy2) metaTree.next();
            uy2 confRef = e62.h(metaStruct, filteredOut) ? null : metaStruct.f(matchedFormat);
            if (confRef != null) {
                pipelineLevels.add(confRef);
            }
        }

        uy2 nodeReference = (uy2) cd0.N0(pipelineLevels);
        yy2 structuralParent = activeNodeBase.c;
        uy2 parentReference = null;
        // The parent is consulted only when queryEdgeNodes is set and the parent is not the
        // excluded node.
        if (structuralParent != null && queryEdgeNodes && !structuralParent.equals(filteredOut)) {
            parentReference = structuralParent.h(matchedFormat, activeNodeBase);
        }

        List routeList = ko.y0(new uy2[]{configTarget, nodeReference, parentReference});
        return (uy2) cd0.N0(routeList);
    }

    /**
     * Indexes the configurations array directly; a PID outside 0 to mode - 1 throws
     * ArrayIndexOutOfBoundsException.
     */
    public boolean hasStream(int pid) {
        return ((he9[]) this.bitReader)[pid] != null;
    }

    /**
     * Equality by Objects.equals treats two null entries as equal; a null sampleInput gives false.
     */
    public boolean isSameStream(TsDemuxer sampleInput, int pid) {
        if (sampleInput == null) {
            return false;
        } else {
            return Objects.equals(((he9[]) this.bitReader)[pid], ((he9[]) sampleInput.bitReader)[pid])
                    && Objects.equals(((jj5[]) this.payloadReaders)[pid], ((jj5[]) sampleInput.payloadReaders)[pid]);
        }
    }

    /**
     * Starts at most one queued request per call, and only while state holds no task. Requests are
     * dropped without running when their key g is null or when their pool entry already holds at
     * least limits.e items.
     */
    public final void drainPending() {
        synchronized (this) {
            BooleanFlag flag = AdFlags.k70;
            boolean enabled = (Boolean) zzba.zzc().a(flag);
            boolean idle;
            // With flag k70 on and zzt.zzh().g().zzi().j false, the whole queue is discarded
            // rather than run.
            if (enabled && !zzt.zzh().g().zzi().j) {
                ((ArrayDeque) this.pending).clear();
            } else {
                synchronized (this) {
                    Object current = this.state;
                    idle = false;
                    if (current == null) {
                        idle = true;
                    }
                }

                if (idle) {
                    while (true) {
                        if (((ArrayDeque) this.pending).isEmpty()) {
                            return;
                        }

                        ru7 request = (ru7) ((ArrayDeque) this.pending).pollFirst();
                        if (request != null) {
                            ex7 key = request.g;
                            if (key == null) {
                                continue;
                            }

                            pc6 pool = (pc6) this.bitReader;
                            synchronized (pool) {
                                yw7 entry = (yw7) ((ConcurrentHashMap) pool.b).get(key);
                                if (entry != null) {
                                    cx7 limits = (cx7) pool.c;
                                    // entry.a() runs before the size check; with limits.e of 3 and
                                    // three items in entry.a, the request is dropped and the next
                                    // one is polled.
                                    entry.a();
                                    if (entry.a.size() >= limits.e) {
                                        continue;
                                    }
                                }
                            }
                        }

                        pc6 pool = (pc6) this.bitReader;
                        u08 task = new u08(pool, (m37) this.payloadReaders, request);
                        // Storing the task in state before it starts makes later calls treat the
                        // queue as busy.
                        this.state = task;
                        zd4 callback = new zd4(28, this, request, false);
                        synchronized (task) {
                            // The future runs on the request's own executor e, and its completion
                            // goes to the zd4 callback that holds this instance and the request.
                            gh8 future = n16.k((lg8) task.d, tk5.n, request.e);
                            Executor executor = request.e;
                            future.a(new ji8(0, future, callback), executor);
                        }

                        break;
                    }
                }
            }
        }
    }
}
