// Stand-in for the servers' certificates: a CA that the JVM is told to trust (truststore.p12) and the leaf
// certificate the stand-in backend serves for every host name the app calls.
package standin

import java.io.File
import java.security.KeyStore
import java.util.concurrent.TimeUnit
import okhttp3.tls.HeldCertificate

val HOSTS = listOf(
    "api.example", "service.example", "recorder.example", "record-gateway.example", "vcs.example",
    "vcs-server.example", "video.example", "login.example", "aip.baidubce.com", "www.baidu.com", "www.ntsc.ac.cn"
)

/** Writes truststore.p12 (the CA only, password "changeit"), root.pem and server.pem (leaf + PKCS8 key) to args[0]. */
fun main(args: Array<String>) {
    val dir = File(args[0]).apply { mkdirs() }
    val root = HeldCertificate.Builder().certificateAuthority(0).commonName("stand-in CA").duration(3650, TimeUnit.DAYS).build()
    val leaf = HeldCertificate.Builder().commonName(HOSTS[0]).duration(3650, TimeUnit.DAYS)
        .apply { HOSTS.forEach { addSubjectAlternativeName(it) } }
        .signedBy(root)
        .build()
    File(dir, "root.pem").writeText(root.certificatePem())
    File(dir, "server.pem").writeText(leaf.certificatePem() + leaf.privateKeyPkcs8Pem())
    val store = KeyStore.getInstance("PKCS12").apply { load(null, null) }
    store.setCertificateEntry("stand-in-ca", root.certificate)
    File(dir, "truststore.p12").outputStream().use { store.store(it, "changeit".toCharArray()) }
}
