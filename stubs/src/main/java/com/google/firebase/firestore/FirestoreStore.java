// Part of the Cloud Firestore stand-in: the in-memory database of this process. It keeps collections of
// documents (field maps), answers live listeners first with the current page and then with the real changes
// after each write (additions only), runs transactions atomically, and maps the caller's objects to field maps
// (getters) and back (setters).
// Listener callbacks and task results are delivered on the main thread.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

final class FirestoreStore {

    static final FirestoreStore INSTANCE = new FirestoreStore();

    private static final String LETRAS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    private final Random random = new Random();
    // Collection -> document id -> fields. A stored field map is never changed: a write puts a new one, so
    // snapshots can share them.
    private final Map<String, Map<String, Map<String, Object>>> colecciones = new HashMap<>();
    private final List<Escucha<?>> escuchas = new ArrayList<>();

    private Map<String, Map<String, Object>> docs(String coleccion) {
        Map<String, Map<String, Object>> docs = colecciones.get(coleccion);
        if (docs == null) {
            docs = new LinkedHashMap<>();
            colecciones.put(coleccion, docs);
        }
        return docs;
    }

    synchronized DocumentSnapshot leer(DocumentReference ref) {
        return new DocumentSnapshot(ref.id, docs(ref.coleccion).get(ref.id));
    }

    Task<DocumentReference> agregar(String coleccion, Object data) {
        Map<String, Object> datos = aMapa(data);
        DocumentReference ref;
        synchronized (this) {
            StringBuilder id = new StringBuilder();
            for (int i = 0; i < 20; i++) {
                id.append(LETRAS.charAt(random.nextInt(LETRAS.length())));
            }
            ref = new DocumentReference(coleccion, id.toString());
            docs(coleccion).put(ref.id, datos);
            avisar(coleccion);
        }
        return terminar(ref, null);
    }

    /** Runs the function and applies its writes under the store's lock; nothing is written if it throws. */
    <T> Task<T> transaccion(Transaction.Function<T> funcion) {
        T resultado = null;
        Exception error = null;
        synchronized (this) {
            try {
                Transaction transaction = new Transaction();
                // The function runs once, on the caller's thread, while holding the store's lock.
                // The SDK runs it on a background thread and may run it again if documents it read
                // change meanwhile.
                resultado = funcion.apply(transaction);
                Map<String, Map<String, Object>> nuevos = new LinkedHashMap<>();
                Map<String, DocumentReference> refs = new HashMap<>();
                for (Transaction.Escritura e : transaction.escrituras) {
                    String clave = e.ref.coleccion + "/" + e.ref.id;
                    Map<String, Object> datos = nuevos.containsKey(clave) ? nuevos.get(clave)
                            : docs(e.ref.coleccion).get(e.ref.id);
                    if (e.datos != null) {
                        datos = e.datos;
                    } else if (datos == null) {
                        throw new FirebaseFirestoreException("Nothing stored at " + clave + " to update");
                    } else {
                        datos = new LinkedHashMap<>(datos);
                        datos.put(e.campo, e.valor);
                    }
                    nuevos.put(clave, datos);
                    refs.put(clave, e.ref);
                }
                Set<String> tocadas = new HashSet<>();
                for (Map.Entry<String, Map<String, Object>> e : nuevos.entrySet()) {
                    DocumentReference ref = refs.get(e.getKey());
                    docs(ref.coleccion).put(ref.id, e.getValue());
                    tocadas.add(ref.coleccion);
                }
                for (String coleccion : tocadas) {
                    avisar(coleccion);
                }
            } catch (Exception e) {
                error = e;
            }
        }
        return terminar(resultado, error);
    }

    private static <T> Task<T> terminar(T resultado, Exception error) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        enMain(() -> {
            if (error == null) {
                source.setResult(resultado);
            } else {
                source.setException(error);
            }
        });
        return source.getTask();
    }

    private static void enMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    synchronized ListenerRegistration escuchar(Query query, EventListener<QuerySnapshot> listener) {
        return registrar(new EscuchaQuery(query, listener));
    }

    synchronized ListenerRegistration escuchar(DocumentReference ref, EventListener<DocumentSnapshot> listener) {
        return registrar(new EscuchaDoc(ref, listener));
    }

    private ListenerRegistration registrar(Escucha<?> escucha) {
        escuchas.add(escucha);
        escucha.avisar(true);
        return escucha;
    }

    private void avisar(String coleccion) {
        for (Escucha<?> escucha : escuchas) {
            if (escucha.coleccion.equals(coleccion)) {
                escucha.avisar(false);
            }
        }
    }

    private synchronized void quitar(Escucha<?> escucha) {
        escuchas.remove(escucha);
        escucha.activo = false;
    }

    private abstract class Escucha<T> implements ListenerRegistration {
        final String coleccion;
        final EventListener<T> listener;
        volatile boolean activo = true;

        Escucha(String coleccion, EventListener<T> listener) {
            this.coleccion = coleccion;
            this.listener = listener;
        }

        /** What to report now (always something the first time), or null for nothing. */
        abstract T revisar(boolean inicial);

        final void avisar(boolean inicial) {
            final T valor = revisar(inicial);
            if (valor != null) {
                enMain(() -> {
                    if (activo) {
                        listener.onEvent(valor, null);
                    }
                });
            }
        }

        @Override
        public void remove() {
            quitar(this);
        }
    }

    private final class EscuchaQuery extends Escucha<QuerySnapshot> {
        private final Query query;
        private List<QueryDocumentSnapshot> pagina = new ArrayList<>();

        EscuchaQuery(Query query, EventListener<QuerySnapshot> listener) {
            super(query.coleccion, listener);
            this.query = query;
        }

        @Override
        QuerySnapshot revisar(boolean inicial) {
            List<QueryDocumentSnapshot> nueva = query.pagina(docs(coleccion));
            List<DocumentChange> cambios = cambios(nueva);
            pagina = nueva;
            // Only additions are reported. A document whose data changes, or that leaves the page,
            // gives no DocumentChange, whereas the SDK also reports MODIFIED and REMOVED changes.
            return inicial || !cambios.isEmpty() ? new QuerySnapshot(cambios) : null;
        }

        /** From pagina to nueva: the documents that left the page are taken out, then each new one is added. */
        private List<DocumentChange> cambios(List<QueryDocumentSnapshot> nueva) {
            List<DocumentChange> cambios = new ArrayList<>();
            Set<String> ahora = new HashSet<>();
            for (QueryDocumentSnapshot doc : nueva) {
                ahora.add(doc.id);
            }
            Set<String> antes = new HashSet<>();
            List<QueryDocumentSnapshot> lista = new ArrayList<>();
            for (QueryDocumentSnapshot doc : pagina) {
                antes.add(doc.id);
                if (ahora.contains(doc.id)) {
                    lista.add(doc);
                }
            }
            for (QueryDocumentSnapshot doc : nueva) {
                if (!antes.contains(doc.id)) {
                    cambios.add(new DocumentChange(doc, insertar(lista, doc)));
                }
            }
            return cambios;
        }

        private int insertar(List<QueryDocumentSnapshot> lista, QueryDocumentSnapshot doc) {
            int i = 0;
            while (i < lista.size() && query.comparar(lista.get(i), doc) < 0) {
                i++;
            }
            lista.add(i, doc);
            return i;
        }
    }

    private final class EscuchaDoc extends Escucha<DocumentSnapshot> {
        private final String id;
        private Map<String, Object> ultimo;

        EscuchaDoc(DocumentReference ref, EventListener<DocumentSnapshot> listener) {
            super(ref.coleccion, listener);
            this.id = ref.id;
        }

        @Override
        DocumentSnapshot revisar(boolean inicial) {
            Map<String, Object> datos = docs(coleccion).get(id);
            if (!inicial && (datos == null ? ultimo == null : datos.equals(ultimo))) {
                return null;
            }
            ultimo = datos;
            return new DocumentSnapshot(id, datos);
        }
    }

    /** A map's entries, or an object's getters (not those returning a DocumentSnapshot), as stored fields. */
    static Map<String, Object> aMapa(Object objeto) {
        Map<String, Object> mapa = new LinkedHashMap<>();
        if (objeto instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) objeto).entrySet()) {
                mapa.put(String.valueOf(e.getKey()), e.getValue());
            }
            return mapa;
        }
        // Only public getX methods are read, and what they return is stored as it is. The SDK's
        // mapper also reads public fields and boolean isX getters, honours @Exclude, and turns
        // nested objects into maps.
        for (Method m : objeto.getClass().getMethods()) {
            String n = m.getName();
            if (!n.startsWith("get") || n.length() == 3 || m.getParameterTypes().length > 0
                    || m.getDeclaringClass() == Object.class
                    || DocumentSnapshot.class.isAssignableFrom(m.getReturnType())) {
                continue;
            }
            try {
                mapa.put(nombre(n.substring(3)), m.invoke(objeto));
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("Cannot read the fields of " + objeto.getClass().getName(), e);
            }
        }
        return mapa;
    }

    /** A new object of the class (no-argument constructor) with each stored field passed to its setter. */
    static <T> T aObjeto(Map<String, Object> datos, Class<T> clase) {
        try {
            T objeto = clase.getDeclaredConstructor().newInstance();
            for (Method m : clase.getMethods()) {
                String n = m.getName();
                if (!n.startsWith("set") || n.length() == 3 || m.getParameterTypes().length != 1) {
                    continue;
                }
                Object v = datos.get(nombre(n.substring(3)));
                if (v != null) {
                    // Values reach the setter exactly as stored. The SDK's mapper converts
                    // numbers, such as a stored long into an int property, and also fills public
                    // fields.
                    m.invoke(objeto, v);
                }
            }
            return objeto;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Cannot build a " + clase.getName() + " from the stored fields", e);
        }
    }

    /** A property name as stored: "getFoto" -> "foto". */
    private static String nombre(String s) {
        return Character.toLowerCase(s.charAt(0)) + s.substring(1);
    }
}
