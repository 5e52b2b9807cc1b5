/*
 * Runs a chat screen backed by the Firestore "Chat" collection, with Facebook login exchanged for
 * a Firebase sign-in. On each resume it listens to the ten newest messages by timestamp. When
 * PagListener calls loadMoreItems, it adds a listener for the ten messages before the adapter's
 * first document. Every listener registration is kept in firestoreListener so that onPause can
 * empty the adapter and detach them all. Sending writes a new document and sets sendMessage, so
 * the next snapshot scrolls to the bottom. changeViewsLogin shows either the login button or the
 * input, depending on whether a Firebase user is signed in.
 */
package com.bellador.ondateguestera.fragments;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentChange;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;
import com.bellador.ondateguestera.R;
import com.bellador.ondateguestera.adapters.ChatAdapter;
import com.bellador.ondateguestera.adapters.PagListener;
import com.bellador.ondateguestera.models.Chat;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Date;

public class FragmentChat extends Fragment {

    private EditText editChat;
    private FloatingActionButton fabChat;
    private Button buttonLogin;
    private RecyclerView recyclerChat;
    private ChatAdapter adapter;

    /**
     * isLoading is set before a paging request and cleared by any successful snapshot; PagListener
     * reads it through isLoading().
     */
    private boolean isLoading = false;
    private boolean isLastPage = false;
    private boolean isFirst = true;
    /**
     * Set when a message is written and cleared after the list jumps to its last item.
     */
    private boolean sendMessage= false;

    /**
     * Fed by onActivityResult and dispatches the login outcome to the FacebookCallback registered
     * in loginFacebook.
     */
    private CallbackManager callbackManager = CallbackManager.Factory.create();
    /**
     * Holds every snapshot listener opened by getsChats until removeListeners detaches them.
     */
    private ArrayList<ListenerRegistration> firestoreListener = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_chat, container,false);

        editChat = view.findViewById(R.id.editChat);
        fabChat = view.findViewById(R.id.fabChat);
        buttonLogin = view.findViewById(R.id.buttonLogin);
        recyclerChat = view.findViewById(R.id.recyclerChat);

        // Empty text is ignored; the button is only shown while a Firebase user is signed in (see
        // changeViewsLogin), so getCurrentUser is expected to be non-null here.
        fabChat.setOnClickListener(clickedView->{
            String mensaje = editChat.getText().toString();
            if(!mensaje.isEmpty()){
                FirebaseUser userLogin = FirebaseAuth.getInstance().getCurrentUser();
                String urlFoto = userLogin.getPhotoUrl().toString();
                String nombre = userLogin.getDisplayName();

                Chat chatSend = new Chat();
                chatSend.setFoto(urlFoto);
                chatSend.setNombre(nombre);
                chatSend.setMensaje(mensaje);
                // Epoch milliseconds, the same timestamp field both queries order by.
                chatSend.setTimestamp(new Date().getTime());
                editChat.setText("");
                sendMessage(chatSend);
            }
        });


        // The adapter starts empty and is filled only by the snapshot listeners.
        ArrayList<Chat> mensajes = new ArrayList<>();
        adapter = new ChatAdapter(mensajes,requireActivity());
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext());
        recyclerChat.setLayoutManager(layoutManager);
        recyclerChat.setAdapter(adapter);
        recyclerChat.addOnScrollListener(new PagListener(layoutManager) {
            @Override
            public void loadMoreItems() {
                // Paging needs a loaded message because the cursor is the adapter's first
                // document, so an empty list requests nothing.
                if(adapter.getItemCount() >0){
                    isLoading = true;
                    isFirst = false;
                    getsChats(false, adapter.getFirstDoc());
                }
            }

            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }
        });

        buttonLogin.setOnClickListener(clickedView -> {
            loginFacebook();
        });

        changeViewsLogin();

        return view;

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Without this forwarding, the login result never reaches the FacebookCallback.
        callbackManager.onActivityResult(requestCode,resultCode,data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void loginFacebook(){

        LoginManager loginManager = LoginManager.getInstance();
        ArrayList<String> permisos = new ArrayList<>();
        permisos.add("email");
        permisos.add("public_profile");
        loginManager.logInWithReadPermissions(this,permisos);
        // The callback is registered after login is launched, but the result only arrives later
        // through onActivityResult, so it is in place by then.
        loginManager.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // The Facebook access token is turned into a Firebase credential, so the
                        // chat user is a Firebase user.
                        AuthCredential credential = FacebookAuthProvider.getCredential(loginResult.getAccessToken().getToken());
                        loginCredencial(credential);

                    }

                    @Override
                    public void onCancel() {
                        Toast.makeText(requireContext(),"Se cancelo", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(FacebookException error) {
                        Log.e("ErrorFacebook",""+error.toString());
                        Toast.makeText(requireContext(),"Error", Toast.LENGTH_SHORT).show();
                    }
                });
    }
    private void loginCredencial(AuthCredential cred){
        FirebaseAuth.getInstance().signInWithCredential(cred)
                .addOnSuccessListener(authResult -> {
                    // Refreshing the views after sign-in hides the login button and shows the
                    // input.
                    changeViewsLogin();
                }).addOnFailureListener(e -> {
                    Log.e("ErrorFirebaseAut",""+e.toString());
                    Toast.makeText(requireContext(),"Error", Toast.LENGTH_SHORT).show();
                });
    }

    private void changeViewsLogin(){
        if(FirebaseAuth.getInstance().getCurrentUser() != null){
            buttonLogin.setVisibility(View.GONE);
            editChat.setVisibility(View.VISIBLE);
            fabChat.show();
        }else{
            buttonLogin.setVisibility(View.VISIBLE);
            editChat.setVisibility(View.GONE);
            fabChat.hide();
        }
    }


    /**
     * The write is not awaited. The new document reaches the list through the live first-page
     * listener, whose next snapshot sees sendMessage and scrolls down.
     */
    private void sendMessage(Chat chatSend){
        sendMessage = true;
        FirebaseFirestore firestore = FirebaseFirestore.getInstance();
        firestore.collection("Chat").add(chatSend);
    }


    /**
     * With isPrimero the query takes the last 10 messages in ascending timestamp order. Otherwise
     * it takes the 10 that end just before doc in that order. For example, if doc is the oldest
     * loaded message, the query returns the ten messages immediately older than it.
     */
    private void getsChats(boolean isPrimero, @Nullable DocumentSnapshot doc){
        Query query;
        if(isPrimero){

            Log.e("CHAT","Primero");
            query = FirebaseFirestore.getInstance().collection("Chat")
                    .orderBy("timestamp", Query.Direction.ASCENDING)
                    .limitToLast(10);
        }else{
            query = FirebaseFirestore.getInstance().collection("Chat")
                    .orderBy("timestamp", Query.Direction.ASCENDING)
                    .endBefore(doc)
                    .limitToLast(10);
        }



        // The listener stays live, so later snapshots report only the new changes against this
        // same query.
        ListenerRegistration registration = query.addSnapshotListener((value, error) -> {
            if(error != null){
                Log.e("ErrorChatListener",error.toString());
            }else if(value != null){

                // Clearing this on any successful snapshot lets PagListener ask for the next older
                // page.
                isLoading = false;

                for(int a=0;a<value.getDocumentChanges().size();a++){
                    Chat chat = value.getDocumentChanges().get(a).getDocument().toObject(Chat.class);
                    // Only ADDED changes are applied; modified or removed documents leave the list
                    // unchanged. getNewIndex is the position inside this query's own result, and
                    // isPrimero tells addMensaje which page it came from.
                    if(value.getDocumentChanges().get(a).getType() == DocumentChange.Type.ADDED) {
                        // Keeping the snapshot on the message lets it later serve as the endBefore
                        // cursor via getFirstDoc.
                        chat.setDoc(value.getDocumentChanges().get(a).getDocument());
                        adapter.addMensaje(chat,value.getDocumentChanges().get(a).getNewIndex(),isPrimero );
                    }
                }


                // Jumps to the bottom on the first page, or once the user has sent something.
                // sendMessage is cleared after that jump, so older-page loads keep the reading place.
                if((isPrimero || sendMessage) && adapter.getItemCount() > 0){
                    recyclerChat.scrollToPosition(adapter.getItemCount()-1);
                    sendMessage = false;
                }

            }

        });

        // Kept so that onPause can detach it; otherwise the listener would keep adding messages to
        // the adapter.
        firestoreListener.add(registration);
    }

    public void removeListeners(){
        for(int a=0;a<firestoreListener.size();a++){
            firestoreListener.get(a).remove();
        }
        // Clearing the list after removal keeps a later call from removing the same registrations
        // again.
        firestoreListener.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        getHashCodeFacebook();
        Log.e("RESUME","onresume");
        // Each resume restarts from the newest page. onPause has already emptied the adapter and
        // detached the listeners, so messages are not added twice.
        isFirst = true;
        getsChats(true, null);
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("PAUSE","onPause");
        // The adapter is emptied together with listener removal, so the list is rebuilt from
        // scratch on the next resume.
        adapter.removeChats();
        removeListeners();
    }

    /**
     * Takes a SHA digest of each signing certificate of the named package and logs it in Base64. A
     * missing package or unavailable algorithm is caught, and nothing is logged.
     */
    private void getHashCodeFacebook(){
        try {
            PackageInfo info = requireActivity().getPackageManager().getPackageInfo("com.creativoagencia.hitsradio2022", PackageManager.GET_SIGNATURES);

            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));

            }
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {

        }


    }
}
