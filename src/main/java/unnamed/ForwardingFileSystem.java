/*
 * Wraps another FileSystemBase and forwards each operation to it, changing three: list returns a
 * sorted copy of the delegate's entries, metadataOrNull rebuilds metadata carrying a symlink
 * target, and sink first creates missing parent directories. Several methods reject null paths
 * through getClass() before delegating.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class ForwardingFileSystem extends FileSystemBase {
    public final FileSystemBase delegate;

    public ForwardingFileSystem(FileSystemBase delegate) {
        // Calling getClass() throws NullPointerException for a null delegate, so a wrapper cannot
        // hold null.
        delegate.getClass();
        this.delegate = delegate;
    }

    @Override // unnamed.FileSystemBase
    public final PathCanonical canonicalize(Path path) {
        return this.delegate.canonicalize(path);
    }

    @Override // unnamed.FileSystemBase
    public final void close() {
        this.delegate.close();
    }

    @Override // unnamed.FileSystemBase
    public final void createDirectory(Path path) {
        path.getClass();
        this.delegate.createDirectory(path);
    }

    @Override // unnamed.FileSystemBase
    public final void delete(Path path) {
        path.getClass();
        this.delegate.delete(path);
    }

    @Override // unnamed.FileSystemBase
    public final List list(Path dir) {
        // Copies into a new list, rejecting null entries through getClass(), then sorts by natural
        // order, so the caller gets a sorted list it can change without touching the delegate's.
        List entries = this.delegate.list(dir);
        ArrayList arrayList = new ArrayList();
        Iterator it = entries.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            Object next = it.next();
            next.getClass();
            arrayList.add(next);
        }
        Collections.sort(arrayList);
        return arrayList;
    }

    @Override // unnamed.FileSystemBase
    public final FileMetadata metadataOrNull(Path path) {
        path.getClass();
        FileMetadata metadata = this.delegate.metadataOrNull(path);
        if (metadata == null) {
            return null;
        }
        // A null result passes through unchanged; when a symlink target is present, a new
        // FileMetadata copies every field with the target cast to Path.
        Path path2 = (Path) metadata.symlinkTarget;
        if (path2 == null) {
            return metadata;
        }
        return new FileMetadata(metadata.isRegularFile, metadata.isDirectory, path2, (Long) metadata.createdAtMillis, (Long) metadata.lastModifiedAtMillis, (Long) metadata.lastAccessedAtMillis, (Long) metadata.size, (Map) metadata.extras);
    }

    @Override // unnamed.FileSystemBase
    public final Sink appendingSink(Path path) {
        path.getClass();
        return this.delegate.appendingSink(path);
    }

    @Override // unnamed.FileSystemBase
    public final void createSymlink(Path path, Path scrutinee) {
        path.getClass();
        scrutinee.getClass();
        this.delegate.createSymlink(path, scrutinee);
    }

    @Override // unnamed.FileSystemBase
    public final Source source(Path file) {
        file.getClass();
        return this.delegate.source(file);
    }

    @Override // unnamed.FileSystemBase
    public final Sink sink(Path file, boolean mustCreate) {
        Path pathParent = file.parent();
        if (pathParent != null) {
            // Create the missing parent directories, outermost first
            DoubleEndedQueue arrayDeque = new DoubleEndedQueue();
            Path pathParent2 = pathParent;
            // For a file a/b/c/f where only a exists, the walk pushes a/b/c then a/b to the front,
            // giving [a/b, a/b/c], so each directory is created after its parent; it stops at the
            // first existing ancestor or the root.
            while (pathParent2 != null && !existsInDelegate(pathParent2)) {
                arrayDeque.addFirst(pathParent2);
                pathParent2 = pathParent2.parent();
            }
            Iterator it = arrayDeque.iterator();
            while (it.hasNext()) {
                createDirectory((Path) it.next());
            }
        }
        return this.delegate.sink(file, mustCreate);
    }

    @Override
    public final String toString() {
        return ReflectionHelper.getOrCreateKotlinClass(ForwardingFileSystem.class).getSimpleName() + '(' + this.delegate + ')';
    }
}
