// Stand-in for com.google.firebase.firestore.Query (Cloud Firestore): a collection's documents that have the
// orderBy field, ordered by it (then by document id), endBefore a document, limitToLast n.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class Query {

    public enum Direction { ASCENDING, DESCENDING }

    final String coleccion;
    private final String campo;
    private final Direction direccion;
    private final long ultimos;
    private final DocumentSnapshot antesDe;

    Query(String coleccion, String campo, Direction direccion, long ultimos, DocumentSnapshot antesDe) {
        this.coleccion = coleccion;
        this.campo = campo;
        this.direccion = direccion;
        this.ultimos = ultimos;
        this.antesDe = antesDe;
    }

    public Query orderBy(String field, Direction direction) {
        return new Query(coleccion, field, direction, ultimos, antesDe);
    }

    public Query limitToLast(long limit) {
        return new Query(coleccion, campo, direccion, limit, antesDe);
    }

    public Query endBefore(DocumentSnapshot snapshot) {
        if (snapshot == null) {
            throw new IllegalArgumentException("Provided snapshot must not be null.");
        }
        return new Query(coleccion, campo, direccion, ultimos, snapshot);
    }

    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        return FirestoreStore.INSTANCE.escuchar(this, listener);
    }

    /** This query's documents among the given ones (id to fields), in its order. */
    List<QueryDocumentSnapshot> pagina(Map<String, Map<String, Object>> docs) {
        List<QueryDocumentSnapshot> lista = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> e : docs.entrySet()) {
            QueryDocumentSnapshot doc = new QueryDocumentSnapshot(e.getKey(), e.getValue());
            if ((campo == null || e.getValue().containsKey(campo)) && (antesDe == null || comparar(doc, antesDe) < 0)) {
                lista.add(doc);
            }
        }
        Collections.sort(lista, this::comparar);
        if (ultimos >= 0 && lista.size() > ultimos) {
            lista = new ArrayList<>(lista.subList(lista.size() - (int) ultimos, lista.size()));
        }
        return lista;
    }

    int comparar(DocumentSnapshot a, DocumentSnapshot b) {
        int c = campo == null ? 0 : compararValores(a.datos == null ? null : a.datos.get(campo),
                b.datos == null ? null : b.datos.get(campo));
        if (c == 0) {
            c = a.id.compareTo(b.id);
        }
        return direccion == Direction.DESCENDING ? -c : c;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compararValores(Object a, Object b) {
        if (a == null || b == null) {
            return a == b ? 0 : a == null ? -1 : 1;
        }
        if (a instanceof Long && b instanceof Long) {
            return Long.compare((Long) a, (Long) b);
        }
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof Comparable && a.getClass() == b.getClass()) {
            return ((Comparable) a).compareTo(b);
        }
        return a.getClass().getName().compareTo(b.getClass().getName());
    }
}
