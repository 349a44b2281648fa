#!/usr/bin/env bash
# Android libraries (AARs) and resources for a plain Maven build.
# Needs: unzip, Debian's aapt (v1, Android 10) and framework-res.apk (API 29):
#   apt-get install aapt android-framework-res unzip
#
#   aapt.sh main <basedir> <builddir> <R package of the app> [more R packages, ':'-separated]
#     1. unpacks each <builddir>/aar-files/X.aar into <builddir>/aar/X/ and makes its res/ readable for aapt v1
#     2. copies the AARs' classes (classes.jar, libs/*.jar) into <builddir>/classes
#     3. compiles <basedir>/src/main/res with every <builddir>/aar/*/res into
#          <builddir>/generated-sources/r/**/R.java   (app R, the extra packages' R, one R per library)
#          <builddir>/resources.ap_                  (binary manifest + resources.arsc + res/, read by
#                                                     Robolectric through com/android/tools/test_config.properties)
#   aapt.sh test <builddir>
#     unpacks <builddir>/aar-test-files/*.aar (test-scope AARs such as androidx.test:monitor) and
#     copies their classes into <builddir>/test-classes
set -euo pipefail
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

# AARs are built for aapt2; rewrite the aapt2-only spellings that aapt v1 rejects:
#   <id name="x"/>                          -> <item type="id" name="x"/>
#   <attr format="..." name="android:x"/>   -> <attr name="android:x"/>   (a framework attr keeps the framework's format)
#   "@id/x" (forward references in layouts) -> "@+id/x"
normalize() {
  local f
  [ -d "$1/res" ] || return 0
  find "$1/res" -path '*/values*/*.xml' -type f | while read -r f; do
    sed -i -E \
      -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' \
      "$f"
  done
  find "$1/res" -name '*.xml' -type f ! -path '*/values*/*' -exec sed -i 's#"@id/#"@+id/#g' {} +
}

# unpack <dir of .aar files> <dest> <classes dir>: each X.aar to <dest>/X (again only when it changed)
unpack() {
  local from=$1 to=$2 classes=$3 f d sum j
  mkdir -p "$to" "$classes"
  for f in "$from"/*.aar; do
    [ -e "$f" ] || continue
    d="$to/$(basename "$f" .aar)"
    sum=$(cksum < "$f")
    if [ "$(cat "$d/.aar-cksum" 2>/dev/null)" != "$sum" ]; then
      rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$f" -d "$d"
      normalize "$d"
      echo "$sum" > "$d/.aar-cksum"
    fi
    # copy its classes (again only when the AAR changed or <classes> was cleaned)
    if [ "$(cat "$classes/.aar-stamps/${d##*/}" 2>/dev/null)" != "$sum" ]; then
      for j in "$d/classes.jar" "$d"/libs/*.jar; do
        [ -f "$j" ] || continue
        unzip -q -o "$j" -d "$classes" || [ $? -le 1 ]   # 1: warnings only (e.g. an empty classes.jar)
      done
      mkdir -p "$classes/.aar-stamps"; echo "$sum" > "$classes/.aar-stamps/${d##*/}"
    fi
  done
  return 0
}

# lib_r <app R.txt> <package> <source root> <library R.txt>...: the library's R class, holding the
# names its R.txt files list, with the app's values (as the Android Gradle plugin does)
lib_r() {
  local app=$1 pkg=$2 dir="$3/${2//.//}"; shift 3
  mkdir -p "$dir"
  awk -v pkg="$pkg" '
    NR == FNR { k = $2 " " $3; v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); val[k] = v; arr[k] = ($1 == "int[]"); next }
    { k = $2 " " $3; if (!(k in val) || (k in done)) next; done[k] = 1
      if (!($2 in seen)) { seen[$2] = 1; types[++n] = $2 }
      body[$2] = body[$2] "    public static final " (arr[k] ? "int[] " : "int ") $3 " = " val[k] ";\n" }
    END { printf "package %s;\n\npublic final class R {\n  private R() {}\n", pkg
          for (i = 1; i <= n; i++) printf "  public static final class %s {\n    private %s() {}\n%s  }\n", types[i], types[i], body[types[i]]
          print "}" }' "$app" "$@" > "$dir/R.java"
}

run_aapt() {
  local base=$1 build=$2 rpkg=$3 extra=${4:-}
  command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
  [ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install android-framework-res" >&2; exit 1; }
  # the app's res/ and assets/ first: the first directory that has a resource wins
  local args=(-S "$base/src/main/res") assets=() inputs=("$base/src/main/AndroidManifest.xml" "$base/src/main/res" "$build/aar") d
  if [ -d "$base/src/main/assets" ]; then assets+=(-A "$base/src/main/assets"); inputs+=("$base/src/main/assets"); fi
  for d in "$build"/aar/*/; do
    d=${d%/}
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then args+=(-S "$d/res"); fi
    if [ -d "$d/assets" ] && [ -n "$(ls -A "$d/assets")" ]; then assets+=(-A "$d/assets"); fi
  done
  args+=("${assets[@]}")
  local cmd=(aapt package -f -m --auto-add-overlay
    -M "$base/src/main/AndroidManifest.xml" -I "$FRAMEWORK" "${args[@]}"
    --custom-package "$rpkg")
  [ -n "$extra" ] && cmd+=(--extra-packages "$extra")
  cmd+=(-J "$build/generated-sources/r" --output-text-symbols "$build/r-txt" -F "$build/resources.ap_")
  local line; line=$(printf '%q ' "${cmd[@]}")
  # up to date: same command, no input newer than the last output
  if [ -f "$build/resources.ap_" ] && [ "$(cat "$build/aapt-command.txt" 2>/dev/null)" = "$line" ] \
     && [ -z "$(find "${inputs[@]}" -newer "$build/resources.ap_" -print -quit)" ]; then
    echo "aapt: resources up to date"; return 0
  fi
  rm -rf "$build/generated-sources/r" "$build/r-txt"; mkdir -p "$build/generated-sources/r" "$build/r-txt"
  "${cmd[@]}"
  # one R class per library package (from its R.txt), values from the app's R.txt;
  # packages that aapt already wrote in full (the app's, the extra ones) are left alone
  local p list
  list=$(for d in "$build"/aar/*/; do
    d=${d%/}
    [ -s "$d/R.txt" ] || continue
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
    [ -n "$p" ] && printf '%s %s\n' "$p" "$d/R.txt"
  done | sort)
  for p in $(printf '%s\n' "$list" | cut -d' ' -f1 | sort -u); do
    case ":$rpkg:$extra:" in *":$p:"*) continue ;; esac
    # shellcheck disable=SC2046
    lib_r "$build/r-txt/R.txt" "$p" "$build/generated-sources/r" $(printf '%s\n' "$list" | awk -v p="$p" '$1 == p { print $2 }')
  done
  echo "$line" > "$build/aapt-command.txt"
}

case "${1:-}" in
  main) base=$2 build=$3
        unpack "$build/aar-files" "$build/aar" "$build/classes"
        run_aapt "$base" "$build" "$4" "${5:-}" ;;
  test) build=$2
        unpack "$build/aar-test-files" "$build/aar-test" "$build/test-classes" ;;
  *) echo "usage: $0 main <basedir> <builddir> <R package> [extra R packages] | test <builddir>" >&2; exit 2 ;;
esac
