// Stand-in for com.google.firebase.firestore.Query (Cloud Firestore): a collection's documents that have the
// orderBy field (a Long), ascending by it (then by document id), endBefore a document, limitToLast n.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class Query {

    public enum Direction { ASCENDING }

    final String coleccion;
    private final String campo;
    private final long ultimos;
    private final DocumentSnapshot antesDe;

    Query(String coleccion, String campo, long ultimos, DocumentSnapshot antesDe) {
        this.coleccion = coleccion;
        this.campo = campo;
        this.ultimos = ultimos;
        this.antesDe = antesDe;
    }

    /**
     * The direction argument is ignored and only ascending order exists in this stub, while the
     * real Query can also sort descending.
     */
    public Query orderBy(String field, Direction direction) {
        return new Query(coleccion, field, ultimos, antesDe);
    }

    public Query limitToLast(long limit) {
        return new Query(coleccion, campo, limit, antesDe);
    }

    public Query endBefore(DocumentSnapshot snapshot) {
        if (snapshot == null) {
            throw new IllegalArgumentException("endBefore needs a document to end before");
        }
        return new Query(coleccion, campo, ultimos, snapshot);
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
        // Field values are cast to Long here, so other value types throw, unlike Firestore, which
        // orders values of any type.
        int c = campo == null ? 0 : Long.compare((Long) a.datos.get(campo), (Long) b.datos.get(campo));
        return c != 0 ? c : a.id.compareTo(b.id);
    }
}
