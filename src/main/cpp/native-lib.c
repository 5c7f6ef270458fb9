/*
 * native-lib: the AES encoding of the content server protocol (shared/protocol.md).
 * AES-128-ECB with PKCS#7 padding and one 16-byte key; ciphertext travels as standard Base64.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>
#include <openssl/evp.h>

/* The same key is in the content server stand-in (stubs/contentserver). */
static const unsigned char KEY[16] = {'O', 'V', 'P', '-', 'A', 'E', 'S', '-', '1', '2', '8', '-', 'K', 'E', 'Y', '!'};

/* The first `length` chars of `message` as bytes; *size gets their count. */
static unsigned char *message_bytes(JNIEnv *env, jstring length, jstring message, int *size)
{
    const char *text = (*env)->GetStringUTFChars(env, length, NULL);
    long n = strtol(text, NULL, 10);
    (*env)->ReleaseStringUTFChars(env, length, text);
    jsize total = (*env)->GetStringLength(env, message);
    if (n < 0)
        n = 0;
    if (n > total)
        n = total;
    unsigned char *bytes = calloc(3 * n + 1, 1);
    (*env)->GetStringUTFRegion(env, message, 0, (jsize) n, (char *) bytes);
    *size = (int) strlen((char *) bytes);
    return bytes;
}

/* Decodes the Base64 characters of the message and decrypts them; NULL when nothing decrypts. */
static unsigned char *decrypt(JNIEnv *env, jstring length, jstring message, int *plain_size)
{
    int size, kept = 0, padding = 0;
    unsigned char *text = message_bytes(env, length, message, &size);
    for (int i = 0; i < size; i++) {
        unsigned char c = text[i];
        if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9') || c == '+' || c == '/' || c == '=')
            text[kept++] = c;
    }
    kept -= kept % 4;
    for (int i = kept - 1; i >= 0 && text[i] == '='; i--)
        padding++;
    unsigned char *cipher = malloc(kept / 4 * 3 + 1);
    int cipher_size = kept > 0 ? EVP_DecodeBlock(cipher, text, kept) - padding : 0;
    free(text);
    unsigned char *plain = malloc(cipher_size + 16);
    int n1 = 0, n2 = 0, ok = cipher_size > 0 && cipher_size % 16 == 0;
    if (ok) {
        EVP_CIPHER_CTX *ctx = EVP_CIPHER_CTX_new();
        ok = EVP_DecryptInit_ex(ctx, EVP_aes_128_ecb(), NULL, KEY, NULL)
            && EVP_DecryptUpdate(ctx, plain, &n1, cipher, cipher_size)
            && EVP_DecryptFinal_ex(ctx, plain + n1, &n2);
        EVP_CIPHER_CTX_free(ctx);
    }
    free(cipher);
    if (!ok) {
        free(plain);
        return NULL;
    }
    *plain_size = n1 + n2;
    return plain;
}

JNIEXPORT jstring JNICALL Java_zalbelio_ovp_Login_JNIAESEncrypt(JNIEnv *env, jobject thiz, jstring length, jstring message)
{
    int size, n1 = 0, n2 = 0;
    unsigned char *plain = message_bytes(env, length, message, &size);
    unsigned char *cipher = malloc(size + 16);
    EVP_CIPHER_CTX *ctx = EVP_CIPHER_CTX_new();
    EVP_EncryptInit_ex(ctx, EVP_aes_128_ecb(), NULL, KEY, NULL);
    EVP_EncryptUpdate(ctx, cipher, &n1, plain, size);
    EVP_EncryptFinal_ex(ctx, cipher + n1, &n2);
    EVP_CIPHER_CTX_free(ctx);
    char *encoded = malloc((n1 + n2 + 2) / 3 * 4 + 3);
    int encoded_size = EVP_EncodeBlock((unsigned char *) encoded, cipher, n1 + n2);
    strcpy(encoded + encoded_size, "\r\n");
    jstring result = (*env)->NewStringUTF(env, encoded);
    free(plain);
    free(cipher);
    free(encoded);
    return result;
}

JNIEXPORT jbyteArray JNICALL Java_zalbelio_ovp_Login_JNIAESDecryptByte(JNIEnv *env, jobject thiz, jstring length, jstring message)
{
    int size = 0;
    unsigned char *plain = decrypt(env, length, message, &size);
    jbyteArray result = (*env)->NewByteArray(env, size);
    if (plain != NULL) {
        (*env)->SetByteArrayRegion(env, result, 0, size, (jbyte *) plain);
        free(plain);
    }
    return result;
}

JNIEXPORT jstring JNICALL Java_zalbelio_ovp_Login_JNIAESDecrypt(JNIEnv *env, jobject thiz, jstring length, jstring message)
{
    int size = 0;
    unsigned char *plain = decrypt(env, length, message, &size);
    char *text = calloc(size + 1, 1);
    if (plain != NULL) {
        memcpy(text, plain, size);
        free(plain);
    }
    jstring result = (*env)->NewStringUTF(env, text);
    free(text);
    return result;
}
